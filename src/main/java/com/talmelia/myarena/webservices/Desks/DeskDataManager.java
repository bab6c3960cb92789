/*
 * Fetches desk data through APIManager and mirrors it into the local database through DBHelper,
 * behind a lazily created singleton. getDesks downloads a building's floors, groups and desks and
 * replaces that building's stored rows. It derives each desk's availability and remaining time by
 * checking its booked slots against the current time. checkINDesk posts a check-in and copies the
 * server's response code and check-in id back into the caller's model. getDeskCoordinates replaces
 * the stored desk coordinates only on a success response code.
 */
package com.talmelia.myarena.webservices.Desks;

import android.content.Context;
import android.util.Log;

import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.AvailableDesks;
import com.talmelia.myarena.model.BookedTime;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DMDesk;
import com.talmelia.myarena.model.Desk;
import com.talmelia.myarena.model.DeskCheckIn;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.DeskGroup;
import com.talmelia.myarena.model.DeskMarkModel;
import com.talmelia.myarena.model.Floor;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DeskDataManager {
    private static DeskDataManager deskDataManager = null;

    private DeskDataManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DeskDataManager getInstance() {
        if (deskDataManager == null) {
            deskDataManager = new DeskDataManager();
        }

        return deskDataManager;
    }
/**
 * The JSON is parsed into AvailableDesks and each desk is flattened into one DeskDBModel carrying
 * its floor and group fields. Each model is inserted into the database and collected into a list.
 * On error the Volley error is passed on unchanged and the database is not touched.
 */
public void getDesks(final Context mContext, String URL, final int BuildingID, final DeskResponse CallBack)
{
    APIManager.getInstance(mContext).getJsonObjectRequest(mContext, URL, BuildingID,  new VolleyCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            Gson gson = new Gson();
            AvailableDesks availableDesks = gson.fromJson(result.toString(), AvailableDesks.class);
            // Old rows for this building are deleted before the loop; otherwise desks from an
            // earlier fetch would stay next to the new ones.
            DBHelper.getInstance(mContext).deleteDeskDetails(BuildingID);
            ArrayList<DeskDBModel> deskList = new ArrayList<>();
            for (Floor floorData : availableDesks.getDeskData().getFloors()) {
                for (DeskGroup deskGroupData : floorData.getDeskGroups()) {
                    for (Desk DeskData1 : deskGroupData.getDesks()) {
                        DeskDBModel dbModel = new DeskDBModel();
                        dbModel.setFLOOR_ID(floorData.getFloorId());
                        dbModel.setFLOOR_NAME(floorData.getFloorName());
                        dbModel.setFLOOR_NUMBER(floorData.getFloorNo());
                        dbModel.setGROUP_ID(deskGroupData.getGroupId());
                        dbModel.setGROUP_NAME(deskGroupData.getGroupName());
                        dbModel.setDESK_ID(DeskData1.getDeskId());
                        dbModel.setDESK_NAME(DeskData1.getDeskName());
                        // Availability and time left each scan the booked times separately, with
                        // the same skip rule for empty start or end strings.
                        dbModel.setDeskAvailable(checkDeskAvailability(DeskData1));
                        dbModel.setQRCODE(DeskData1.getQrCode());
                        dbModel.setDESK_TIME_LEFT(getTimeLeftForDeskCheck(DeskData1));
                        if (!dbModel.isDeskAvailable()) {
                            Log.d("DB-OP", "Desk Not Available" + dbModel.getDESK_NAME());
                            Log.d("DB-OP", "Desk Time Left" + dbModel.getDESK_TIME_LEFT());
                        }
                        // The building id comes from the request argument, not from the response.
                        dbModel.setBUILDING_ID(BuildingID);
                        deskList.add(dbModel);
                        DBHelper.getInstance(mContext).insertDeskDetails(dbModel);

                    }
                }
            }
            // Called only after every desk has been inserted, so the list and the stored rows hold
            // the same desks.
            CallBack.onSuccess(deskList);

        }

        @Override
        public void onError(VolleyError error) {
            CallBack.onError(error);
        }
    });
}
    /**
     * Returns CommonUtils.getTimeLeft of the end time of the first booking whose start and end are
     * both non-empty and whose span contains the current time per isDateBetweenCurrentDate. It
     * returns an empty string for a null or empty list or when no booking is current. Example:
     * bookings [past slot, current slot ending later] give the time left until the second slot's
     * end.
     */
    public String getTimeLeftForDeskCheck(Desk DeskData) {
        String timeLeft = "";

        List<BookedTime> bookedTimes = DeskData.getBookedTime();
        if (bookedTimes != null
                && bookedTimes.size() > 0) {
            for (BookedTime bookedTime : bookedTimes) {
                if (!bookedTime.getStartTime().isEmpty() && !bookedTime.getEndTime().isEmpty()) {
                    Date StartTime = CommonUtils.getDate(bookedTime.getStartTime());
                    Date EndTime = CommonUtils.getDate(bookedTime.getEndTime());
                    if (CommonUtils.isDateBetweenCurrentDate(StartTime, EndTime)) {
                        return CommonUtils.getTimeLeft(EndTime);
                    }
                }
            }
        }  else {
            return timeLeft;
        }
        return timeLeft;
    }

    /**
     * A desk counts as available unless some booking with non-empty start and end contains the
     * current time. A null or empty booking list means available. The loop keeps scanning after a
     * match, but the result is already fixed at false.
     */
    private boolean checkDeskAvailability(Desk DeskData) {
        boolean isDeskAvailable = true;
        List<BookedTime> bookedTimes = DeskData.getBookedTime();
        if (bookedTimes != null
                && bookedTimes.size() > 0) {
            for (BookedTime bookedTime : bookedTimes) {
                if (!bookedTime.getStartTime().isEmpty() && !bookedTime.getEndTime().isEmpty()) {
                    Date StartTime = CommonUtils.getDate(bookedTime.getStartTime());
                    Date EndTime = CommonUtils.getDate(bookedTime.getEndTime());
                    if (CommonUtils.isDateBetweenCurrentDate(StartTime, EndTime)) {
                        isDeskAvailable = false;

                    }
                }
            }
        }
        return isDeskAvailable;
    }

    /**
     * Sends desk_id, start_time and end_time from the given model as a JSON body to
     * DESK_CHECKIN_URL. Success or failure is reported through deskCheckInResponse.
     */
    public void checkINDesk(Context context, final CheckInModel checkInModel, final DeskCheckInResponse deskCheckInResponse)
    {
        try {
            JSONObject jsonbody = new JSONObject();
            jsonbody.put("desk_id", checkInModel.getDesk_id());
            jsonbody.put("start_time", checkInModel.getStart_time());
            jsonbody.put("end_time", checkInModel.getEnd_time());

            APIManager.getInstance(context).postJsonObjectRequest(context, WebServiceConstants.DESK_CHECKIN_URL, jsonbody, new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    Log.d("API", "Result" + result);

                    Gson gson = new Gson();
                    DeskCheckIn deskCheckIn = gson.fromJson(result.toString(), DeskCheckIn.class);
                    // The caller's own CheckInModel is updated and handed back, so the caller sees
                    // the server's response code and check-in id on the object it passed in.
                    checkInModel.setResponseCode(deskCheckIn.getResponseCode());
                    checkInModel.setCheckin_id(deskCheckIn.getDeskCheckINData().getCheckinId());
                    deskCheckInResponse.onSuccess(checkInModel);
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("API", "error" + error);
                    deskCheckInResponse.onError(error);
                }
            });
        }catch(Exception e)
        {

        }

    }
    /**
     * Takes no callback. Coordinates are deleted and reinserted only when the response code equals
     * SUCCESS_RESPONSE, so a failed request or any other code leaves the previously stored
     * coordinates in place.
     */
    public void getDeskCoordinates(final Context context) {
        APIManager.getInstance(context).getJsonObjectRequest(context, WebServiceConstants.DESKMARKINGDETAILS, new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {
                Gson gson = new Gson();
                DeskMarkModel deskMarkModel = gson.fromJson(result.toString(), DeskMarkModel.class);

                if (deskMarkModel.getResponseCode().equals(WebServiceConstants.SUCCESS_RESPONSE)) {
                    DBHelper.getInstance(context).deleteDeskCoordinates();
                    for (DMDesk dmDesk : deskMarkModel.getData().getDesks()) {
                        DBHelper.getInstance(context).insertDeskCoordinates(dmDesk);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
