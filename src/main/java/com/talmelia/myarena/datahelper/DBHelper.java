/*
 * Keeps the app's buildings, meeting rooms, desks, desk map coordinates and room and desk
 * check-ins in one local SQLite database, behind a single shared SQLiteOpenHelper. Callers get the
 * helper from getInstance, and each public method opens the writable database, runs one insert,
 * update, delete or query, and closes the database in a finally block, so no handle is kept
 * between calls. Reads build model objects by reading cursor columns by position, which ties every
 * read method to the column order written in onCreate. A building insert falls back to an update
 * when its key already exists, while the other inserts ignore the result of the insert. Any
 * version change drops all six tables and builds them again.
 */
package com.talmelia.myarena.datahelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DMDesk;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.RoomModel;

import java.util.ArrayList;

/**
 * DBHelper class Contains SQLite Database Schema
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "myArena.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * drops every table, so all cached rows are lost and must be fetched again.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * Column names below are shared between tables: ROOM_ID is also a CheckIn column, FLOOR_ID and
     * QRCODE are also DeskTable columns, and START_TIME and END_TIME are also DeskCheckIn columns.
     */
    public static final String ROOM_TABLE_NAME = "MeetingRoom";
    public static final String ROOM_ID = "room_id";
    public static final String ROOM_NAME = "room_name";
    public static final String ROOM_COUNT = "seat_count";
    public static final String ROOM_AVAILABILITY = "Availability";
    public static final String ROOM_TV_AVAIL = "tv_avail";
    /**
     * Integer flag written from RoomModel.isNotAvailable() as 1 or 0; it is separate from
     * ROOM_AVAILABILITY, which holds the model's availability text as given.
     */
    public static final String ROOM_AVAIL = "isavailable";
    public static final String ROOM_WHITEBOARD_AVAIL = "whiteboard_avail";
    public static final String FLOOR_ID = "floor_id";
    public static final String ROOM_TIMELEFT = "timeLeft";
    public static final String CHECKIN_TABLE = "CheckIn";
    public static final String CHECKIN_ID = "checkin_id";
    public static final String NOTIFICATION_ID = "notificaton_id";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    /**
     * Primary key of BuildingDetails and a plain INTEGER column in MeetingRoom and DeskTable,
     * which is what deleteRoomDetails, deleteDeskDetails and the per-building queries filter on.
     */
    public static final String BUILDING_ID = "buildingID";
    /**
     * Building flags declared with DEFAULT 0 in the schema, so a row inserted without them reads
     * back as false in getAllBuildings.
     */
    private static final String TRANSPORTATION = "transportation";
    private static final String SURVEY = "survey";
    private static final String ROOMS_AVAILABILITY = "rooms_availability";
    private static final String DESKS_AVAILABILITY = "desks_availability";
    public static final String MEETINGLINK = "meeting_link";
    /**
     * Used by both MeetingRoom and DeskTable; getRoomWithQR and getDeskWithQR each search only
     * their own table for a matching code.
     */
    public static final String QRCODE = "qrCode";

    public static final String BUILDING_TABLE = "BuildingDetails";
    private static final String BUILDING_NAME = "building_name";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";


    public static final String DESK_TABLE = "DeskTable";
    private static final String DESK_ID = "desk_id";
    private static final String FLOOR_NAME = "floor_name";
    private static final String FLOOR_NUMBER = "floor_no";
    private static final String GROUP_ID = "group_id";
    private static final String GROUP_NAME = "group_name";
    private static final String DESK_NAME = "desk_name";
    private static final String DESK_AVAILABILITY = "desk_availability";
    private static final String DESK_TIME_LEFT = "desk_time_left";

    /**
     * Desk check-ins are keyed by their own id and point at a desk through DESK_ID, reusing the
     * START_TIME and END_TIME column names of the room check-in table.
     */
    public static final String DESK_CHECK_IN_TABLE = "DeskCheckIn";
    public static final String DESK_CHECKIN_ID = "desk_checkin_id";

    /**
     * One row per desk, keyed by DESK_ID; the four size and position values sit in TEXT columns
     * and are parsed back to doubles when read.
     */
    public static final String DESK_COORDINATES_TABLE = "DeskCoordinatesTable";
    private static final String DESK_HEIGHT = "desk_height";
    private static final String DESK_WIDTH = "desk_width";
    private static final String DESK_X_CORD = "desk_x_cord";
    private static final String DESK_Y_cord = "desk_y_cord";

    /**
     * The one helper shared by every caller; created lazily by getInstance and never replaced
     * after that.
     */
    private static DBHelper mInstance = null;

    /**
     * Creates the helper on the first call and returns the same object afterwards; it is built
     * from the application context so it does not hold on to a shorter-lived context such as an
     * activity.
     */
    public static DBHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DBHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Private so that instances come only from getInstance; passing a null cursor factory gives
     * the default cursors.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper when no database file exists yet, and by onUpgrade after it drops
     * the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order in each CREATE statement is what SELECT * returns, so the
        // getInt/getString indices in the read methods depend on it; adding or moving a column
        // here means shifting those indices too.
        String createRomm = "CREATE TABLE " + ROOM_TABLE_NAME + "(" + ROOM_ID + " INTEGER PRIMARY KEY," + FLOOR_ID + " INTEGER," + ROOM_NAME + " TEXT," + ROOM_COUNT + " INTEGER," + ROOM_TV_AVAIL + " INTEGER, " + ROOM_AVAIL + " INTEGER," + ROOM_AVAILABILITY + " TEXT," + ROOM_WHITEBOARD_AVAIL + " INTEGER," + ROOM_TIMELEFT + " TEXT," + BUILDING_ID + " INTEGER," + QRCODE + " TEXT)";
        String CreateCheckIn = "CREATE TABLE " + CHECKIN_TABLE + "(" + CHECKIN_ID + " INTEGER PRIMARY KEY," + ROOM_ID + " INTEGER," + START_TIME + " TEXT," + END_TIME + " TEXT," + NOTIFICATION_ID + " INTEGER," + MEETINGLINK + " TEXT)";
        // Boolean features of a building are stored as integers with default 0, because SQLite has
        // no separate boolean type.
        String BuildingDetail = "CREATE TABLE " + BUILDING_TABLE + "(" + BUILDING_ID + " INTEGER PRIMARY KEY," + BUILDING_NAME + " TEXT," + LATITUDE + " REAL," + LONGITUDE + " REAL," + TRANSPORTATION + " INTEGER DEFAULT 0," + SURVEY + " INTEGER DEFAULT 0," + ROOMS_AVAILABILITY + " INTEGER DEFAULT 0," + DESKS_AVAILABILITY + " INTEGER DEFAULT 0" + ")";
        String createDeskTable = "CREATE TABLE " + DESK_TABLE + "(" + DESK_ID + " INTEGER PRIMARY KEY," + FLOOR_ID + " INTEGER," + FLOOR_NAME + " TEXT," + FLOOR_NUMBER + " INTEGER," + GROUP_ID + " INTEGER, " + GROUP_NAME + " TEXT," + DESK_NAME + " TEXT," + QRCODE + " TEXT," + DESK_AVAILABILITY + " INTEGER," + DESK_TIME_LEFT + " TEXT," + BUILDING_ID + " INTEGER)";
        String createDeskCheckIN = "CREATE TABLE " + DESK_CHECK_IN_TABLE + "(" + DESK_CHECKIN_ID + " INTEGER PRIMARY KEY," + DESK_ID + " INTEGER," + START_TIME + " TEXT," + END_TIME + " TEXT)";
        // Size and position columns are TEXT, so numbers written by insertDeskCoordinates are kept
        // as text, for example 12.5 is kept as "12.5", and parsed back by the coordinate readers.
        String createDestCoordinatesTable = "CREATE TABLE " + DESK_COORDINATES_TABLE + "(" + DESK_ID + " INTEGER PRIMARY KEY," + DESK_HEIGHT + " TEXT," + DESK_WIDTH + " TEXT," + DESK_X_CORD + " TEXT," + DESK_Y_cord + " TEXT)";

        // No statement declares foreign keys, so the order of creation carries no dependency
        // between tables.
        db.execSQL(BuildingDetail);
        db.execSQL(createRomm);
        db.execSQL(CreateCheckIn);
        db.execSQL(createDeskTable);
        db.execSQL(createDeskCheckIN);
        db.execSQL(createDestCoordinatesTable);
    }

    /**
     * Ignores both version numbers and rebuilds the whole schema, so going from any old version to
     * the new one discards all stored rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ROOM_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CHECKIN_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + BUILDING_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DESK_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DESK_CHECK_IN_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DESK_COORDINATES_TABLE);

        // Reuses onCreate so the rebuilt schema is the same as a fresh install's, including column
        // order.
        onCreate(db);
    }


   /* DeskTable */

    public void insertDeskDetails(DeskDBModel deskDBModel) {
        // Same pattern as every method below: open the writable database, do the work in try, and
        // close in finally so the handle is released even when the insert throws.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DESK_ID, deskDBModel.getDESK_ID());
            values.put(GROUP_ID, deskDBModel.getGROUP_ID());
            values.put(FLOOR_ID, deskDBModel.getFLOOR_ID());
            values.put(BUILDING_ID, deskDBModel.getBUILDING_ID());
            values.put(FLOOR_NUMBER, deskDBModel.getFLOOR_NUMBER());
            values.put(DESK_TIME_LEFT, deskDBModel.getDESK_TIME_LEFT());
            values.put(DESK_NAME, deskDBModel.getDESK_NAME());
            values.put(GROUP_NAME, deskDBModel.getGROUP_NAME());
            values.put(FLOOR_NAME, deskDBModel.getFLOOR_NAME());
            values.put(QRCODE, deskDBModel.getQRCODE());
            // Availability is stored as 1 or 0, and the read methods treat only 1 as available.
            if (deskDBModel.isDeskAvailable() == true) {
                values.put(DESK_AVAILABILITY, 1);
            } else {
                values.put(DESK_AVAILABILITY, 0);
            }
            Log.d("DP-OP", "Insert Desk--->" + values);
            // SQLiteDatabase.insert returns -1 instead of throwing when desk_id already exists;
            // the result is not checked, so a duplicate desk leaves the stored row unchanged.
            db.insert(DESK_TABLE, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Returns every desk whose building column equals buildingID, in the cursor's row order; the
     * list is empty, never null, when nothing matches.
     */
    public ArrayList<DeskDBModel> getDeskDetails(int buildingID) {
        ArrayList<DeskDBModel> deskDetailsList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // buildingID is an int, so building the WHERE clause by string concatenation produces
            // a plain number such as "buildingID=3".
            String sql = "SELECT * FROM " + DESK_TABLE + " WHERE " + BUILDING_ID + "=" + buildingID;
            cursor = db.rawQuery(sql, null);
            // moveToFirst returns false on an empty result, which skips the do-while loop that
            // would otherwise read a row that is not there.
            if (cursor.moveToFirst()) {
                do {
                    DeskDBModel deskDetails = new DeskDBModel();
                    // Indices follow the DeskTable CREATE order: 0 desk_id, 1 floor_id, 2
                    // floor_name, 3 floor_no, 4 group_id, 5 group_name, 6 desk_name, 7 qrCode, 8
                    // availability, 9 time left, 10 buildingID.
                    deskDetails.setDESK_ID(cursor.getInt(0));
                    deskDetails.setFLOOR_ID(cursor.getInt(1));
                    deskDetails.setFLOOR_NAME(cursor.getString(2));
                    deskDetails.setFLOOR_NUMBER(cursor.getInt(3));
                    deskDetails.setGROUP_ID(cursor.getInt(4));
                    deskDetails.setGROUP_NAME(cursor.getString(5));
                    deskDetails.setDESK_NAME(cursor.getString(6));
                    deskDetails.setQRCODE(cursor.getString(7));
                    if (cursor.getInt(8) == 1) {
                        deskDetails.setDeskAvailable(true);
                    } else {
                        deskDetails.setDeskAvailable(false);
                    }
                    deskDetails.setDESK_TIME_LEFT(cursor.getString(9));
                    deskDetails.setBUILDING_ID(cursor.getInt(10));
                    deskDetailsList.add(deskDetails);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor stays null if rawQuery throws, so the null check keeps the finally block
            // from throwing a second exception.
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return deskDetailsList;
    }

    /**
     * Same mapping as the one-argument overload, narrowed to a single group within the building,
     * for example group 4 in building 2 gives "group_id=4 AND buildingID=2".
     */
    public ArrayList<DeskDBModel> getDeskDetails(int deskGroupID, int buildingID) {
        ArrayList<DeskDBModel> deskDetailsList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "SELECT * FROM " + DESK_TABLE + " WHERE " + GROUP_ID + "=" + deskGroupID + " AND " + BUILDING_ID + "=" + buildingID;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DeskDBModel deskDetails = new DeskDBModel();
                    deskDetails.setDESK_ID(cursor.getInt(0));
                    deskDetails.setFLOOR_ID(cursor.getInt(1));
                    deskDetails.setFLOOR_NAME(cursor.getString(2));
                    deskDetails.setFLOOR_NUMBER(cursor.getInt(3));
                    deskDetails.setGROUP_ID(cursor.getInt(4));
                    deskDetails.setGROUP_NAME(cursor.getString(5));
                    deskDetails.setDESK_NAME(cursor.getString(6));
                    deskDetails.setQRCODE(cursor.getString(7));
                    if (cursor.getInt(8) == 1) {
                        deskDetails.setDeskAvailable(true);
                    } else {
                        deskDetails.setDeskAvailable(false);
                    }
                    deskDetails.setDESK_TIME_LEFT(cursor.getString(9));
                    deskDetails.setBUILDING_ID(cursor.getInt(10));
                    deskDetailsList.add(deskDetails);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return deskDetailsList;
    }

    /**
     * Collects the distinct group ids of the desks on one floor number of one building, as
     * strings, in the order they first appear.
     */
    public ArrayList<String> getDeskGroups(int buildingId, int floorNumber) {
        ArrayList<String> deskGroups = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Filters on floor_no, the floor number column, not on floor_id.
            String sql = "SELECT * FROM " + DESK_TABLE + " WHERE " + FLOOR_NUMBER + "=" + floorNumber + " AND " + BUILDING_ID + "=" + buildingId;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    // Column 4 is group_id, so the strings returned are group ids, for example
                    // "7", not the group_name text in column 5.
                    String groupName = String.valueOf(cursor.getInt(4));
                    // contains scans the list, so rows 7, 7, 9, 7 yield ["7", "9"]; the result
                    // keeps first-seen order.
                    if (!deskGroups.contains(groupName)) {
                        deskGroups.add(groupName);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return deskGroups;
    }

    /**
     * Removes every desk row of one building, for example before that building's desks are
     * inserted again.
     */
    public void deleteDeskDetails(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The id is passed as a bound argument, and a building with no desks simply deletes
            // zero rows.
            db.delete(DESK_TABLE, BUILDING_ID + " = ?", new String[]{String.valueOf(buildingID)});
        } finally {
            db.close();
        }
    }

    /*  CheckinTable */

    public void insertCHEKINROOM(CheckInModel mCheckinModel) {
        // Writes one room check-in, taking its primary key from the model, so the caller supplies
        // the id.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(CHECKIN_ID, mCheckinModel.getCheckin_id());
            values.put(ROOM_ID, mCheckinModel.getRoom_id());
            values.put(NOTIFICATION_ID, mCheckinModel.getNotificationid());
            values.put(START_TIME, mCheckinModel.getStart_time());
            values.put(END_TIME, mCheckinModel.getEnd_time());
            values.put(MEETINGLINK, mCheckinModel.getMeeting_link());

            // The return value of insert is ignored, so a repeated checkin_id keeps the old row;
            // updateCHEKINROOM is the way to change an existing check-in.
            db.insert(CHECKIN_TABLE, null, values);
        } finally {
            db.close();
        }

    }

    /**
     * Writes one desk check-in; the model's check-in id becomes desk_checkin_id and its desk id
     * links the row to DeskTable.
     */
    public void insertCheckINDesk(CheckInModel mCheckinModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DESK_CHECKIN_ID, mCheckinModel.getCheckin_id());
            values.put(DESK_ID, mCheckinModel.getDesk_id());
            values.put(START_TIME, mCheckinModel.getStart_time());
            values.put(END_TIME, mCheckinModel.getEnd_time());
            Log.d("DB-OP", "Insert Desk check--->" + values);
            db.insert(DESK_CHECK_IN_TABLE, null, values);
        } finally {
            db.close();
        }

    }

    /**
     * Overwrites every column of the room check-in whose id matches the model, and returns how
     * many rows were changed: 1 on a match, 0 when no such check-in exists.
     */
    public int updateCHEKINROOM(CheckInModel mCheckinModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(ROOM_ID, mCheckinModel.getRoom_id());
            values.put(NOTIFICATION_ID, mCheckinModel.getNotificationid());
            values.put(START_TIME, mCheckinModel.getStart_time());
            values.put(END_TIME, mCheckinModel.getEnd_time());
            values.put(MEETINGLINK, mCheckinModel.getMeeting_link());

            // The return happens inside try, so the finally block still closes the database before
            // the count reaches the caller.
            return db.update(CHECKIN_TABLE, values, CHECKIN_ID + " = ?", new String[]{String.valueOf(mCheckinModel.getCheckin_id())});
        } finally {
            db.close();
        }
    }

    /**
     * Desk counterpart of updateCHEKINROOM; changes desk id and times and returns the number of
     * rows updated, 0 when the id is absent.
     */
    public int updateCheckINDesk(CheckInModel mCheckinModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DESK_ID, mCheckinModel.getDesk_id());
            values.put(START_TIME, mCheckinModel.getStart_time());
            values.put(END_TIME, mCheckinModel.getEnd_time());

            return db.update(DESK_CHECK_IN_TABLE, values, DESK_CHECKIN_ID + " = ?", new String[]{String.valueOf(mCheckinModel.getCheckin_id())});
        } finally {
            db.close();
        }
    }

    /**
     * Each pass of the loop replaces mCheckInModel, so the result is the last row in cursor order,
     * or null when the table is empty; callers must check for null.
     */
    public CheckInModel getMeetingRoomCheckIns() {
        Cursor cursor = null;
        CheckInModel mCheckInModel = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "SELECT * FROM " + CHECKIN_TABLE;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    mCheckInModel = new CheckInModel();
                    mCheckInModel.setCheckin_id(cursor.getInt(0));
                    mCheckInModel.setRoom_id(cursor.getInt(1));
                    mCheckInModel.setStart_time(cursor.getString(2));
                    mCheckInModel.setEnd_time(cursor.getString(3));
                    // notification_id is column 4 because of its position in the CREATE statement,
                    // even though insertCHEKINROOM puts it before the times; the order of put
                    // calls does not affect column order.
                    mCheckInModel.setNotificationid(cursor.getInt(4));
                    mCheckInModel.setMeeting_link(cursor.getString(5));

                } while (cursor.moveToNext());

            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return mCheckInModel;
    }

    /**
     * Same shape as getMeetingRoomCheckIns for DeskCheckIn: null on an empty table, otherwise the
     * last row read, with no meeting link or notification id set.
     */
    public CheckInModel getDeskCheckIns() {
        Cursor cursor = null;
        CheckInModel mCheckInModel = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "SELECT * FROM " + DESK_CHECK_IN_TABLE;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    mCheckInModel = new CheckInModel();
                    mCheckInModel.setCheckin_id(cursor.getInt(0));
                    mCheckInModel.setDesk_id(cursor.getInt(1));
                    mCheckInModel.setStart_time(cursor.getString(2));
                    mCheckInModel.setEnd_time(cursor.getString(3));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return mCheckInModel;
    }

    /**
     * Deletes only by the model's check-in id; the other fields of the model are not used, and a
     * missing id deletes nothing.
     */
    public void deleteMeetingRoomCheckIn(CheckInModel mCheckInModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(CHECKIN_TABLE, CHECKIN_ID + " = ?", new String[]{String.valueOf(mCheckInModel.getCheckin_id())});
        } finally {
            db.close();
        }
    }

    /**
     * Desk counterpart of deleteMeetingRoomCheckIn, matching on desk_checkin_id.
     */
    public void deleteDeskCheckIn(CheckInModel mCheckInModel) {
        Log.d("DB-OP", "deleteDeskCheckIn");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(DESK_CHECK_IN_TABLE, DESK_CHECKIN_ID + " = ?", new String[]{String.valueOf(mCheckInModel.getCheckin_id())});
        } finally {
            db.close();
        }
    }

    /*   Meetingroom  table */

    public void insertROOM(RoomModel mRoomModel, int FloorID, int buildingID) {
        // Writes one room with the floor and building given as arguments rather than taken from
        // the model; a duplicate room_id is not inserted, and the ignored return value of insert
        // does not report it.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(ROOM_ID, mRoomModel.getRoom_id());
            values.put(FLOOR_ID, FloorID);
            values.put(ROOM_NAME, mRoomModel.getRoom_name());
            values.put(ROOM_COUNT, mRoomModel.getSeat_count());
            if (mRoomModel.isTv_avail() == true) {
                values.put(ROOM_TV_AVAIL, 1);
            } else {
                values.put(ROOM_TV_AVAIL, 0);
            }
            // isNotAvailable() is stored in the isavailable column as given, 1 when it returns
            // true, and getRoom and getAllRooms read it back into setIsNotAvailable.
            if (mRoomModel.isNotAvailable() == true) {
                values.put(ROOM_AVAIL, 1);
            } else {
                values.put(ROOM_AVAIL, 0);
            }
            values.put(ROOM_AVAILABILITY, mRoomModel.getAvailability());
            if (mRoomModel.getWhiteboard_avail() == true) {
                values.put(ROOM_WHITEBOARD_AVAIL, 1);
            } else {
                values.put(ROOM_WHITEBOARD_AVAIL, 0);
            }
            values.put(ROOM_TIMELEFT, mRoomModel.getTimeLeft());
            values.put(BUILDING_ID, buildingID);
            values.put(QRCODE, mRoomModel.getQrCode());
            db.insert(ROOM_TABLE_NAME, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Returns a RoomModel that is never null; when no row has this id, the caller gets a model
     * with default field values, so an unknown room is not marked in any way.
     */
    public RoomModel getRoom(int RoomID) {
        RoomModel mRoomModel = new RoomModel();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "SELECT * FROM " + ROOM_TABLE_NAME + " WHERE " + ROOM_ID + "=" + RoomID;
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    mRoomModel.setRoom_id(cursor.getInt(0));
                    // Column 1 is floor_id, which is stored into the model through setFloornumber.
                    mRoomModel.setFloornumber(cursor.getInt(1));
                    mRoomModel.setRoom_name(cursor.getString(2));
                    mRoomModel.setSeat_count(cursor.getInt(3));

                    if (cursor.getInt(4) == 1) {
                        mRoomModel.setTv_avail(true);
                    } else {
                        mRoomModel.setTv_avail(false);
                    }
                    if (cursor.getInt(5) == 1) {
                        mRoomModel.setIsNotAvailable(true);
                    } else {
                        mRoomModel.setIsNotAvailable(false);
                    }
                    mRoomModel.setAvailability(cursor.getString(6));
                    if (cursor.getInt(7) == 1) {
                        mRoomModel.setWhiteboard_avail(true);
                    } else {
                        mRoomModel.setWhiteboard_avail(false);
                    }
                    mRoomModel.setTimeLeft(cursor.getString(8));
                    mRoomModel.setBuildingID(cursor.getInt(9));
                    mRoomModel.setQrCode(cursor.getString(10));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return mRoomModel;
    }

    public RoomModel getRoomWithQR(String qrCode) {
        // Starts from an empty model, so a QR code with no match returns one with default values
        // instead of null.
        RoomModel roomModel = new RoomModel();

        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The code is passed as a selection argument, so it is matched literally whatever
            // characters it contains.
            cursor = db.query(ROOM_TABLE_NAME, null, QRCODE + " = ?",
                    new String[]{qrCode}, null, null, null);

            if (cursor.moveToFirst()) {
                // Only room id, floor and building are copied; name, seat count, features and time
                // left stay at their defaults in the returned model.
                roomModel.setRoom_id(cursor.getInt(0));
                roomModel.setFloornumber(cursor.getInt(1));
                roomModel.setBuildingID(cursor.getInt(9));
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return roomModel;

    }

    /**
     * Finds a desk by its stored QR code and copies all eleven columns of the first matching row;
     * with no match it returns an empty DeskDBModel, not null.
     */
    public DeskDBModel getDeskWithQR(String qrCode) {
        DeskDBModel deskDBModel = new DeskDBModel();

        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cursor = db.query(DESK_TABLE, null, QRCODE + " = ?",
                    new String[]{qrCode}, null, null, null);

            if (cursor.moveToFirst()) {
                deskDBModel.setDESK_ID(cursor.getInt(0));
                deskDBModel.setFLOOR_ID(cursor.getInt(1));
                deskDBModel.setFLOOR_NAME(cursor.getString(2));
                deskDBModel.setFLOOR_NUMBER(cursor.getInt(3));
                deskDBModel.setGROUP_ID(cursor.getInt(4));
                deskDBModel.setGROUP_NAME(cursor.getString(5));
                deskDBModel.setDESK_NAME(cursor.getString(6));
                deskDBModel.setQRCODE(cursor.getString(7));
                if (cursor.getInt(8) == 1) {
                    deskDBModel.setDeskAvailable(true);
                } else {
                    deskDBModel.setDeskAvailable(false);
                }
                deskDBModel.setDESK_TIME_LEFT(cursor.getString(9));
                deskDBModel.setBUILDING_ID(cursor.getInt(10));
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return deskDBModel;

    }

    /**
     * Returns rooms for one floor of one building, mapped with the same column indices as getRoom.
     */
    public ArrayList<RoomModel> getAllRooms(int FloorId, int buildingID) {
        ArrayList<RoomModel> RoomList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql;
            // When FloorId is 10 the query has no WHERE clause at all, so every room in the table
            // is returned and buildingID is not used.
            if (FloorId == 10) {
                sql = "SELECT * FROM " + ROOM_TABLE_NAME;
            } else {
                sql = "SELECT * FROM " + ROOM_TABLE_NAME + " WHERE " + FLOOR_ID + "=" + FloorId + " AND " + BUILDING_ID + "=" + buildingID;
            }
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    RoomModel mRoomModel = new RoomModel();
                    mRoomModel.setRoom_id(cursor.getInt(0));
                    mRoomModel.setFloornumber(cursor.getInt(1));
                    mRoomModel.setRoom_name(cursor.getString(2));
                    mRoomModel.setSeat_count(cursor.getInt(3));

                    if (cursor.getInt(4) == 1) {
                        mRoomModel.setTv_avail(true);
                    } else {
                        mRoomModel.setTv_avail(false);
                    }

                    if (cursor.getInt(5) == 1) {
                        mRoomModel.setIsNotAvailable(true);
                    } else {
                        mRoomModel.setIsNotAvailable(false);
                    }
                    mRoomModel.setAvailability(cursor.getString(6));

                    if (cursor.getInt(7) == 1) {
                        mRoomModel.setWhiteboard_avail(true);
                    } else {
                        mRoomModel.setWhiteboard_avail(false);
                    }
                    mRoomModel.setTimeLeft(cursor.getString(8));
                    mRoomModel.setBuildingID(cursor.getInt(9));
                    mRoomModel.setQrCode(cursor.getString(10));
                    RoomList.add(mRoomModel);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return RoomList;

    }

    /**
     * Removes all meeting rooms of one building; rooms of other buildings and the check-in rows
     * are untouched.
     */
    public void deleteRoomDetails(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(ROOM_TABLE_NAME, BUILDING_ID + " = ?", new String[]{String.valueOf(buildingID)});
        } finally {
            db.close();
        }
    }

    /**
     * Updates a room matched by its id with the given floor and the model's name, seats, flags,
     * availability text and time left; building id and QR code are not changed, and the return
     * value is the number of rows updated.
     */
    public int updateRoom(RoomModel mRoomModel, int FloorId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            values.put(FLOOR_ID, FloorId);
            values.put(ROOM_NAME, mRoomModel.getRoom_name());
            values.put(ROOM_COUNT, mRoomModel.getSeat_count());

            if (mRoomModel.isNotAvailable()) {
                values.put(ROOM_AVAIL, 1);
            } else {
                values.put(ROOM_AVAIL, 0);
            }
            if (mRoomModel.isTv_avail() == true) {
                values.put(ROOM_TV_AVAIL, 1);
            } else {
                values.put(ROOM_TV_AVAIL, 0);
            }
            values.put(ROOM_AVAILABILITY, mRoomModel.getAvailability());
            if (mRoomModel.getWhiteboard_avail()) {
                values.put(ROOM_WHITEBOARD_AVAIL, 1);
            } else {
                values.put(ROOM_WHITEBOARD_AVAIL, 0);
            }
            values.put(ROOM_TIMELEFT, mRoomModel.getTimeLeft());

            // The WHERE clause uses the model's room id, so a model whose id is not stored returns
            // 0 and writes nothing.
            return db.update(ROOM_TABLE_NAME, values, ROOM_ID + " = ?", new String[]{String.valueOf(mRoomModel.getRoom_id())});
        } finally {
            db.close();
        }
    }


    /**
     * Builds one RoomModel per floor of a building, carrying only the floor value from column 1
     * and the building id.
     */
    public ArrayList<RoomModel> getFloorCount(int buildingID) {
        ArrayList<RoomModel> floorList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        // Starting value that the first row's floor is compared with.
        int floorNumber = 100;
        try {
            String sql = "SELECT * FROM " + ROOM_TABLE_NAME + " WHERE " + BUILDING_ID + "=" + buildingID;
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    // A row adds an entry only when its floor differs from the previous row's;
                    // rows with floors 3, 3, 4, 4 give two entries, 3 and 4, in the order the
                    // cursor returns them.
                    if (cursor.getInt(1) != floorNumber) {
                        floorNumber = cursor.getInt(1);
                        RoomModel mRoomModel = new RoomModel();
                        mRoomModel.setFloornumber(cursor.getInt(1));
                        mRoomModel.setBuildingID(cursor.getInt(9));
                        floorList.add(mRoomModel);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return floorList;
    }

    /**
     * True when at least one room row has this model's room id; only getRoom_id is read from the
     * model.
     */
    public boolean Exists(RoomModel mRoomModel) {
        boolean exists = false;
        String sql;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            sql = "SELECT * FROM " + ROOM_TABLE_NAME + " WHERE " + ROOM_ID + "=" + mRoomModel.getRoom_id();
            cursor = db.rawQuery(sql, null);
            // getCount runs the query to the end, and it is the only thing used from the cursor;
            // no row data is read.
            int count = cursor.getCount();
            if (count > 0) {
                exists = true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return exists;
    }

    /* Building Table */

    public void insertBuildings(Buildings buildings) {
        // Inserts a building, or updates it when a row with the same building id already exists,
        // so it can be called for every building in a refresh without deleting first.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(BUILDING_ID, buildings.getBuildingID());
            values.put(BUILDING_NAME, buildings.getBuildingName());
            values.put(LATITUDE, buildings.getLatitude());
            values.put(LONGITUDE, buildings.getLongitude());
            // The model's flags are put directly; getAllBuildings treats only a stored 1 as true.
            values.put(TRANSPORTATION, buildings.isTransport_avail());
            values.put(SURVEY, buildings.isSurvey_avail());
            values.put(ROOMS_AVAILABILITY, buildings.isRoom_availability());
            values.put(DESKS_AVAILABILITY, buildings.isDesk_availability());
            Log.d("DB-OP", "Building details-->" + values);
            // insertOrThrow is used here instead of insert so that a primary key clash raises
            // SQLiteConstraintException, which is the signal for the update path.
            db.insertOrThrow(BUILDING_TABLE, null, values);
        }  catch (SQLiteConstraintException e) {
            // updateBuildings opens and closes its own handle from the same helper before this
            // method's finally block runs.
            updateBuildings(buildings);
        } finally {
            db.close();
        }
    }

    /**
     * Overwrites name, position and the four flags of the building with the model's id; the id
     * itself is only used to find the row, and an unknown id updates nothing.
     */
    public void updateBuildings(Buildings buildings) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(BUILDING_NAME, buildings.getBuildingName());
            values.put(LATITUDE, buildings.getLatitude());
            values.put(LONGITUDE, buildings.getLongitude());
            values.put(TRANSPORTATION, buildings.isTransport_avail());
            values.put(SURVEY, buildings.isSurvey_avail());
            values.put(ROOMS_AVAILABILITY, buildings.isRoom_availability());
            values.put(DESKS_AVAILABILITY, buildings.isDesk_availability());
            db.update(BUILDING_TABLE, values, BUILDING_ID + " = ?", new String[]{String.valueOf(buildings.getBuildingID())});
        } finally {
            db.close();
        }
    }

    /**
     * Deletes every building row; rooms and desks of those buildings remain in their own tables.
     */
    public void deleteBuildingDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(BUILDING_TABLE, null, null);
        } finally {
            db.close();
        }
    }


    /**
     * Removes one building row by id and leaves its rooms, desks and check-ins in place.
     */
    public void deleteBuildingDetails(int buildingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(BUILDING_TABLE, BUILDING_ID + " = ?", new String[]{String.valueOf(buildingID)});
        } finally {
            db.close();
        }
    }

    /**
     * Reads every building, in table order, into new Buildings objects; a null column list selects
     * all columns in CREATE order.
     */
    public ArrayList<Buildings> getAllBuildings() {
        ArrayList<Buildings> buildingList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            cursor = db.query(BUILDING_TABLE, null, null,
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Buildings building = new Buildings();

                    building.setBuildingID(cursor.getInt(0));
                    building.setBuildingName(cursor.getString(1));
                    // Latitude and longitude are REAL columns, so they are read with getDouble.
                    building.setLatitude(cursor.getDouble(2));
                    building.setLongitude(cursor.getDouble(3));

                    // Each flag reads as true only when the stored value is exactly 1; 0, the
                    // column default, gives false.
                    if (cursor.getInt(4) == 1) {
                        building.setTransport_avail(true);
                    } else {
                        building.setTransport_avail(false);
                    }
                    if (cursor.getInt(5) == 1) {
                        building.setSurvey_avail(true);
                    } else {
                        building.setSurvey_avail(false);
                    }
                    if (cursor.getInt(6) == 1) {
                        building.setRoom_availability(true);
                    } else {
                        building.setRoom_availability(false);
                    }
                    if (cursor.getInt(7) == 1) {
                        building.setDesk_availability(true);
                    } else {
                        building.setDesk_availability(false);
                    }
                    buildingList.add(building);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return buildingList;
    }


    /**
     * Returns whether a building row exists rather than the building itself.
     */
    public boolean getBuilding(int buildingID) {
        Cursor cursor = null;
        int count;
        boolean isBuildingExist = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql;
            // With buildingID 101 the query has no WHERE clause, so the result is true whenever
            // the table holds any building at all.
            if (buildingID == 101) {
                sql = "SELECT * FROM " + BUILDING_TABLE;
            } else {
                sql = "SELECT * FROM " + BUILDING_TABLE + " WHERE " + BUILDING_ID + "=" + buildingID;
            }
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
            if (count > 0) {
                isBuildingExist = true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return isBuildingExist;
    }

    /**
     * Returns the desk with this id, or an empty DeskDBModel with default values when none
     * matches; the loop runs at most once because desk_id is the primary key.
     */
    public DeskDBModel getDesk(int desk_id) {
        DeskDBModel deskDBModel = new DeskDBModel();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "SELECT * FROM " + DESK_TABLE + " WHERE " + DESK_ID + "=" + desk_id;
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    deskDBModel.setDESK_ID(cursor.getInt(0));
                    deskDBModel.setFLOOR_ID(cursor.getInt(1));
                    deskDBModel.setFLOOR_NAME(cursor.getString(2));
                    deskDBModel.setFLOOR_NUMBER(cursor.getInt(3));
                    deskDBModel.setGROUP_ID(cursor.getInt(4));
                    deskDBModel.setGROUP_NAME(cursor.getString(5));
                    deskDBModel.setDESK_NAME(cursor.getString(6));
                    deskDBModel.setQRCODE(cursor.getString(7));
                    if (cursor.getInt(8) == 1) {
                        deskDBModel.setDeskAvailable(true);
                    } else {
                        deskDBModel.setDeskAvailable(false);
                    }
                    deskDBModel.setDESK_TIME_LEFT(cursor.getString(9));
                    deskDBModel.setBUILDING_ID(cursor.getInt(10));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return deskDBModel;
    }

    /**
     * Updates floor number, name, availability and time left of the desk with the model's id;
     * floor id, group, QR code and building are not changed, and the number of updated rows is
     * returned.
     */
    public int updateDesk(DeskDBModel deskDBModel, int floor_number) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();

            // floor_number is written into floor_no, the same column that getDeskGroups filters
            // on.
            values.put(FLOOR_NUMBER, floor_number);
            values.put(DESK_NAME, deskDBModel.getDESK_NAME());

            if (deskDBModel.isDeskAvailable()) {
                values.put(DESK_AVAILABILITY, 1);
            } else {
                values.put(DESK_AVAILABILITY, 0);
            }

            values.put(DESK_TIME_LEFT, deskDBModel.getDESK_TIME_LEFT());
            Log.d("DB-OP", "Update Desk" + values);

            return db.update(DESK_TABLE, values, DESK_ID + " = ?", new String[]{String.valueOf(deskDBModel.getDESK_ID())});
        } finally {
            db.close();
        }
    }

    /**
     * Stores one desk's size and position, keyed by desk id; a second insert for the same desk
     * leaves the first row in place, because the result of insert is not checked.
     */
    public void insertDeskCoordinates(DMDesk deskMarkModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(DESK_ID, deskMarkModel.getDeskId());
            values.put(DESK_HEIGHT, deskMarkModel.getHeight());
            values.put(DESK_WIDTH, deskMarkModel.getWidth());
            values.put(DESK_X_CORD, deskMarkModel.getXCoordinates());
            values.put(DESK_Y_cord, deskMarkModel.getYCoordinates());
            db.insert(DESK_COORDINATES_TABLE, null, values);
        } finally {
            db.close();
        }
    }

    /**
     * Reads every stored desk rectangle into DMDesk objects, converting each text value back to a
     * double.
     */
    public ArrayList<DMDesk> getAllDeskCoordinates() {
        ArrayList<DMDesk> DMlist = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String sql = "SELECT * FROM " + DESK_COORDINATES_TABLE;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DMDesk DMModel = new DMDesk();
                    DMModel.setDeskId(cursor.getInt(0));
                    // Double.parseDouble throws on a null or non-numeric value, so one bad row
                    // makes the whole call throw after the finally block has closed the cursor and
                    // database.
                    DMModel.setHeight(Double.parseDouble(cursor.getString(1)));
                    DMModel.setWidth(Double.parseDouble(cursor.getString(2)));
                    DMModel.setXCoordinates(Double.parseDouble(cursor.getString(3)));
                    DMModel.setYCoordinates(Double.parseDouble(cursor.getString(4)));
                    DMlist.add(DMModel);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return DMlist;
    }

    /**
     * Returns the coordinates of one desk, or a DMDesk with default values when that desk has no
     * row.
     */
    public DMDesk getDeskCoordinates(int deskID) {
        Cursor cursor = null;
        SQLiteDatabase db = this.getWritableDatabase();
        DMDesk DMModel = new DMDesk();
        try {
            String sql = "SELECT * FROM " + DESK_COORDINATES_TABLE + " WHERE " + DESK_ID + "=" + deskID;
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DMModel.setDeskId(cursor.getInt(0));
                    DMModel.setHeight(Double.parseDouble(cursor.getString(1)));
                    DMModel.setWidth(Double.parseDouble(cursor.getString(2)));
                    DMModel.setXCoordinates(Double.parseDouble(cursor.getString(3)));
                    DMModel.setYCoordinates(Double.parseDouble(cursor.getString(4)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return DMModel;
    }

    /**
     * Clears every coordinate row for all desks, so callers that refresh the map must insert all
     * desks again.
     */
    public void deleteDeskCoordinates() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(DESK_COORDINATES_TABLE, null, null);
        } finally {
            db.close();
        }
    }

}
