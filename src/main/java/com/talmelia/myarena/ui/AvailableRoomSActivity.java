/*
 * Shows the meeting rooms or desks of one building floor, either as a capacity-filtered list or as
 * markers drawn over a zoomable floor-plan image. Room and desk data come from web services, are
 * written to the local database, and are read back per building (Constants.SELECTEDBUILDINGID) and
 * floor (FloorNumber) to fill the RecyclerViews or place map markers. The building spinner, floor
 * header strip, capacity filter rows and list/map toggle each change shared fields such as
 * FloorNumber, FilterCapacity, isListVisible, selectedRoomID and isExpanded, then re-run the same
 * loaders. Constants.DESKMODE switches most paths between room and desk handling. A room opened
 * through showMap sets flags that make the next loads switch to the map and focus that room.
 */
package com.talmelia.myarena.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmelia.myarena.R;
import com.talmelia.myarena.adapter.AvailableRoomsAdapter;
import com.talmelia.myarena.adapter.ExpandableListAdapter;
import com.talmelia.myarena.datahelper.DBHelper;
import com.talmelia.myarena.model.BuildingModel;
import com.talmelia.myarena.model.Buildings;
import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.model.DMDesk;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.FloorModel;
import com.talmelia.myarena.model.MapBuilding;
import com.talmelia.myarena.model.RoomDetailsModel;
import com.talmelia.myarena.model.RoomModel;
import com.talmelia.myarena.utils.AvailableDesks.DeskHelper;
import com.talmelia.myarena.utils.circularprogressview.CircularProgressView;
import com.talmelia.myarena.utils.common.CommonUtils;
import com.talmelia.myarena.utils.common.Constants;
import com.talmelia.myarena.utils.common.FontUtils;
import com.talmelia.myarena.utils.common.MyArenaApp;
import com.talmelia.myarena.utils.common.NetworkUtils;
import com.talmelia.myarena.utils.expandablelayout.ExpandableRelativeLayout;
import com.talmelia.myarena.utils.floorview.TileView;
import com.talmelia.myarena.utils.floorview.widgets.ZoomPanListener;
import com.talmelia.myarena.utils.views.DividerItemDecoration;
import com.talmelia.myarena.utils.views.OnChildItemClickListener;
import com.talmelia.myarena.utils.views.OnItemClickListener;
import com.talmelia.myarena.webservices.Desks.DeskDataManager;
import com.talmelia.myarena.webservices.Desks.DeskResponse;
import com.talmelia.myarena.webservices.floormapdownload.FloorMap;
import com.talmelia.myarena.webservices.floormapdownload.FloorMapResponse;
import com.talmelia.myarena.webservices.getmeetingrooms.MeetingResponse;
import com.talmelia.myarena.webservices.getmeetingrooms.MeetingRooms;
import com.talmelia.myarena.webservices.WebServiceConstants;
import com.android.volley.VolleyError;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Screen for one building's rooms or desks. It receives clicks from the filter rows through
 * onClick and from the desk list through onChildItemClick. It is hosted inside a tab activity,
 * which onBackPressed reaches through getParent().
 */
public class AvailableRoomSActivity extends AppCompatActivity implements View.OnClickListener, OnChildItemClickListener {

    /**
     * Filter and toggle rows: rlAny opens the capacity dropdown, llListOrMap switches between list
     * and map, and the numbered rows set FilterCapacity to 3, 5, 7 or 10.
     */
    private RelativeLayout rlAny, llListOrMap, rl3Filter, rl5Filter, rl7Filter, rl10Filter;
    private RelativeLayout rlAnyFilter;
    private TextView tvAny, tv3Filter, tv5Filter, tv7Filter, tv10Filter;
    private TextView tvAnyFilter;
    /**
     * Dropdown holding the capacity filter rows; it is collapsed whenever a filter is applied, a
     * floor changes or the screen resumes.
     */
    private ExpandableRelativeLayout expandLayout;
    private ImageView imgListOrMap;
    private RelativeLayout rlMapView;
    private LinearLayout llListView;
    private View floorHeaderLayout;
    private TextView textFloorHeader;
    private TextView tvInfo;
    private RecyclerView recyclerView;
    private RecyclerView mAvailableDesksRecyclerView;
    private AvailableRoomsAdapter mAvailableRoomsAdapter;
    private ExpandableListAdapter mExpandableListAdapter;

    private LinearLayout floorHeaderDisplayLayout;
    private LinearLayout floorHeaderDisplayLayoutScroll;
    private HorizontalScrollView horizontalScroolViewLayout;
    private LinearLayout layoutNoRoomAvailable;
    private ImageView imgMyLocation;
    /**
     * rlRoomMapView is the room or desk detail panel below the map, opened and closed with
     * expand/collapse. rlShowMapView is the container the TileView is added to.
     */
    private RelativeLayout rlRoomMapView,rlShowMapView;
    private TextView tvRoomName, tvCapacity, tvTime, tvLeft;
    /**
     * Created in intializeMapView and released in onDestroy. Every marker and the floor image live
     * inside it, and callers reach it through getTileView.
     */
    private TileView mTileView = null;
    /**
     * Room whose detail panel is open. It is cleared when the same room is tapped again, and it is
     * used to re-highlight that room after a resume or a filter change if it still meets
     * FilterCapacity.
     */
    private RoomModel roomModelSelected;
    /**
     * True while the list is shown; loadFloorDetails and setFilter use it to choose between
     * refreshing the list and redrawing the map.
     */
    private boolean isListVisible = true;
    private LayoutInflater inflater;
    /**
     * Room id of the last marker selection, or 0 after deselection. retainPreviousStateofRoom
     * highlights its marker only when it matches roomModelSelected's id.
     */
    private Integer selectedPosition;
    private ImageView imageViewNoImage;
    /**
     * Room the map should focus or keep selected. Zero means none; it is reset on building and
     * floor changes.
     */
    private int selectedRoomID;
    private Spinner spinnerBuildingSelector;
    private int screenHeight;
    private int screenWidth;

    private CircularProgressView progressView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by showMap so that loadFromDB switches to the map and focuses RoomId. Almost every user
     * action clears it, and the spinner listener uses it to skip one selection event.
     */
    private boolean isFromMeetingLink = false;
    /**
     * QR code from the last showMap call, kept so addToDB can retry showMap once synced data is in
     * the database.
     */
    private String roomLoadedFromMail;
    /**
     * Room id resolved from the QR code; loadFromDB copies it into selectedRoomID.
     */
    private int RoomId = 0;
    /**
     * Room id currently shown in the detail panel, or 0 when the panel is closed. showRoomDetails
     * compares against it to decide whether a tap opens or closes the panel.
     */
    private Integer previousPosition = 0;
    /**
     * Makes loadMapView call frameTo only once, on the first successful map draw.
     */
    private boolean isInitialLoad = true;
    /**
     * isInitialMap is true until a floor image view has been inserted at index 0 of the TileView.
     * isLoadedFromMap is true when showMap could not find its room, so addToDB retries after the
     * next sync.
     */
    private boolean isInitialMap = true, isLoadedFromMap = false;
    private boolean isRoomSelected = false, isFloorChange = false;
    /**
     * Gate for marker drawing in loadMapView. setFloorMap sets it to true once a floor image is
     * loaded, and the map toggle and floor clicks set it as well.
     */
    private boolean isRoomPointerClicked = false;
    /**
     * True while a room jump waits for a floor image download. When the downloaded image triggers
     * loadMapView, it clears the flag and focuses the room.
     */
    private boolean isMapDownloading = false;
    /**
     * Available and busy room counts for the last filtered list, handed to AvailableRoomsAdapter.
     * Both sortRoomList and checkRoomAvailability reset and recount them.
     */
    private int AvilableCounter = 0;
    private int UnavailableCounter = 0;
    private int FloorNumber = 0;
    /**
     * Minimum seat count a room must have to be listed or drawn; 0 means any size.
     */
    private int FilterCapacity = 0;
    /**
     * Scale at the end of the previous zoom, compared with the new scale to tell zoom-in from
     * zoom-out.
     */
    private float previousSetScale = 0;
    /**
     * level maps room id to its map marker view, deskViewMap maps desk id to its marker, and
     * Entrancelevel holds the entrance arrows under keys 0 and 1. ConcurrentHashMap lets the
     * remove methods delete entries while iterating over them.
     */
    private ConcurrentHashMap<Integer, View> level = new ConcurrentHashMap<Integer, View>();
    private ConcurrentHashMap<Integer, View> deskViewMap = new ConcurrentHashMap<Integer, View>();
    private ConcurrentHashMap<Integer, View> Entrancelevel = new ConcurrentHashMap<Integer, View>();
    /**
     * Reset to true at the start of each room response and checked again when the response is
     * empty.
     */
    private boolean isNoDataBuilding = true;

    private ArrayList<Buildings> buildingsList;
    /**
     * Room id to map position and size, reloaded on every loadMapView and attached to rooms by
     * addMapPointsofRooms.
     */
    private HashMap<Integer, RoomDetailsModel> roomCoordinateDetails = new HashMap<Integer, RoomDetailsModel>();
    /**
     * Label of the highlighted floor header, in the same "LVL n" form as the header text, so a tap
     * on the current floor can be ignored.
     */
    private String selectedFloor;
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Filtered room list of the floor drawn on the map; marker clicks, detail display and
     * analytics look rooms up in it.
     */
    private ArrayList<RoomModel> mLatestRoomList;
    /**
     * isExpanded mirrors whether rlRoomMapView is opened by expand or closed by collapse.
     * isWarningVisible blocks overlapping runs of the info fade animation.
     */
    private boolean isVisible = false, isExpanded = false, isWarningVisible = true;
    /**
     * Makes setBuildingSelector pick the nearest building only on its first run, or when the
     * caller forces it.
     */
    private boolean isFirstLaunch = true;
    /**
     * Building id a QR room belongs to, selected in the spinner by setBuildingSelector or onResume
     * and then reset to 0. While non-zero, it also forces the FloorNumber header to be
     * highlighted.
     */
    private int buildingIDName = 0;
    /**
     * Makes setBuildingFloors keep the QR floor highlighted instead of the first floor, and lets
     * buildingSelection skip rebuilding the floor strip.
     */
    private boolean isDirectFromMeetingLink = false;
    /**
     * Desk list group to reopen after a refresh, recorded from onHeaderClickPosition.
     * mExistingSelectedDeskItem is the desk whose marker is currently filled, or 0 if none.
     */
    private int mSelectedDeskGroupPosition = 0;
    private int mExistingSelectedDeskItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_availablerooms);
        isFromMeetingLink = false;
        isInitialLoad = true;
        // initActivity must run before intializeMapView, because the TileView is added to
        // rlShowMapView, which initActivity looks up.
        initActivity();
        intializeMapView();
        // Screen size is kept for moveToMarker. setUiForMap also uses the width as the map
        // container's height, which makes the unzoomed map a square band.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // Registered after the TileView exists; getTileView would return null before
        // intializeMapView.
        setTileViewZoom();
        // The spinner is bound last, so setBuildingSelector and buildingSelection depend on
        // onCreate having finished; they are only reached from callbacks and showMap.
        spinnerBuildingSelector = (Spinner) findViewById(R.id.spinnerBuildingSelector);
    }

    /**
     * Only zoom begin and zoom end carry logic. Zoom end shows marker labels above scale 0.5 and
     * resizes the map container by comparing with previousSetScale. For example, a zoom from 0.3
     * to 0.6 shows labels and fills the screen, while a zoom ending on the same scale resets the
     * TileView and returns to the square band.
     */
    private void setTileViewZoom() {
        getTileView().addZoomPanListener(new ZoomPanListener() {
            @Override
            public void onPanBegin(int x, int y, Origination origin) {
            }

            @Override
            public void onPanUpdate(int x, int y, Origination origin) {
            }

            @Override
            public void onPanEnd(int x, int y, Origination origin) {
            }

            @Override
            public void onZoomBegin(float scale, Origination origin) {
                // A zoom starting from scale 0, the fully zoomed-out state, first grows the
                // container to full screen.
                if (scale == 0) {
                    setUiForMap(true);
                }
            }

            @Override
            public void onZoomUpdate(float scale, Origination origin) {

            }

            @Override
            public void onZoomEnd(float scale, Origination origin) {
                if(scale > 0.5){
                    visibleRoomNames();
                }else {
                    inVisibleRoomNames();
                }
                // Zooming in passes false, which always fills the screen. Zooming out passes true,
                // which makes setScreenonScale apply its device-specific thresholds.
                if(previousSetScale < scale){
                    setScreenonScale(scale, false);
                }else if(previousSetScale == scale){
                    getTileView().setInitialValue();
                    setUiForMap(false);
                }
                else {
                    setScreenonScale(scale, true);
                }
                previousSetScale = scale;
            }
        });
    }


    /**
     * Fetches rooms for one building and, in room mode only, syncs them into the database before
     * refreshing list and selectors. onSuccess does not stop the refresh spinner itself;
     * loadFromDB does that once the list is drawn. onError only stops the spinner, so the rows
     * already in the database stay shown.
     */
    public void loadAvailableRoomsService(final int building) {
        MeetingRooms mMeetingRooms = MeetingRooms.getInstance(this);
        String url = WebServiceConstants.MEETINGROOM_URL;
        mMeetingRooms.getMeetingRooms(this, url, building, new MeetingResponse() {
            @Override
            public void onSuccess(ArrayList<BuildingModel> mBuildingList) {
                if (mBuildingList != null) {
                    //Syncing
                    if (!Constants.DESKMODE) {
                        // Because the flag is set to true just before the size check, the
                        // empty-list branch below runs on every empty response and removes that
                        // building's stored details.
                        isNoDataBuilding = true;
                        if (mBuildingList.size() > 0) {
                            addToDB(mBuildingList, building);
                            // Runs after addToDB so the list reads the rows that were just
                            // inserted for the current floor.
                            loadFromDB(FloorNumber);
                            // A tab screen created again (drawer MEETING ROOMS) has no building list yet.
                            if (MyArenaApp.isNewAppLoaded || adapter == null) {
                                MyArenaApp.isNewAppLoaded = false;
                                setBuildingSelector(false);
                                setBuildingFloors(false);
                            }
                            isNoDataBuilding = false;
                        } else if (isNoDataBuilding) {
                            isNoDataBuilding = false;
                            isFirstLaunch = true;
                            // An empty response deletes the building's stored details, and the
                            // spinner and floor strip are then rebuilt from whatever buildings
                            // remain.
                            DBHelper.getInstance(AvailableRoomSActivity.this).deleteBuildingDetails(building);
                            setBuildingSelector(false);
                            setBuildingFloors(false);
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches desks for a building. Only in desk mode does a response stop the refresh spinner,
     * rebuild the building spinner and redraw the desk list and map through enableDeskMode.
     */
    public void loadAvailableDesksService(int buildingID) {
        DeskDataManager mDeskDataManager = DeskDataManager.getInstance();
        String url = WebServiceConstants.DESK_URL;
        mDeskDataManager.getDesks(this, url, buildingID, new DeskResponse() {
            @Override
            public void onSuccess(ArrayList<DeskDBModel> deskList) {
                if (Constants.DESKMODE) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    setBuildingSelector(false);
                    enableDeskMode(true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (Constants.DESKMODE) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                error.printStackTrace();
            }
        });
    }

    /**
     * Replaces the building's stored rooms with the response. All existing room rows for the
     * building are deleted first, then every room of every floor is inserted after
     * checkRoomAvailability has marked it busy or free. A null or empty list leaves the database
     * untouched but still reaches the QR retry at the end.
     */
    public void addToDB(ArrayList<BuildingModel> mBuildingList, int buildingID) {
        if (mBuildingList != null) {
            if (mBuildingList.size() > 0) {
                DBHelper.getInstance(this).deleteRoomDetails(buildingID);
                for (BuildingModel mBuilding : mBuildingList) {
                    if (mBuilding.getmFloorList() != null) {
                        if (mBuilding.getmFloorList().size() > 0) {
                            for (FloorModel mFloor : mBuilding.getmFloorList()) {
                                // Preference key for the floor map link, for example building 4
                                // and floor 2 give "4 2"; loadMapView builds the same key to find
                                // the image.
                                String floorMapID = buildingID + " " + mFloor.getFloor_no();
                                MyArenaApp.setSharedPreferenceStringValue(this, floorMapID, mFloor.getFloorMap());
                                ArrayList<RoomModel> mRoomList = mFloor.getmRoomList();
                                mRoomList = checkRoomAvailability(mRoomList);
                                if (mRoomList != null) {
                                    if (mRoomList.size() > 0) {
                                        for (RoomModel mRoom : mRoomList) {
                                            DBHelper.getInstance(this).insertROOM(mRoom, mFloor.getFloor_no(), buildingID);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // showMap found no room before this sync, so it runs again now that the rooms are stored.
        // progressView was only assigned in onResume when this flag was set.
        if (isLoadedFromMap) {
            showMap(roomLoadedFromMail);
            progressView.setVisibility(View.GONE);
        }
    }

    //***************************MAP METHODS**********************************************

    private void loadFloorMap(String floorMapLink, String floorName) {
        if (NetworkUtils.isNetworkConnectionAvailable(this)) {
            FloorMap.getInstance(this).loadFloorMapFromServer(floorMapLink, floorName, new FloorMapResponse() {
                @Override
                public void onSuccess(boolean isImageDownloaded) {
                    if (isImageDownloaded) {
                        loadMapView();
                    }
                }

                @Override
                @TargetApi(Build.VERSION_CODES.KITKAT)
                public void onError(VolleyError error, String imageName) {
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Returns the last path segment of the link, which is the file name the image is saved and
     * opened under. For example "maps/level2.png" gives "level2.png"; a null link gives null,
     * which setFloorMap treats as no map.
     */
    private String getFloorMapName(String floorMapLink) {
        String floorMapName = null;
        if (floorMapLink != null) {
            String[] imageLink = floorMapLink.split("/");
            floorMapName = imageLink[imageLink.length - 1];
        }
        return floorMapName;
    }

    /**
     * Attaches map coordinates to each room by room id. Rooms without an entry get null, and
     * addRooms skips them.
     */
    private void addMapPointsofRooms(ArrayList<RoomModel> mRoomList) {
        try {
            if (mRoomList != null && mRoomList.size() > 0) {
                for (RoomModel mRoom : mRoomList) {
                    mRoom.setRoomroomCoordinateDetails(roomCoordinateDetails.get(mRoom.getRoom_id()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps rooms with at least capacity seats and recounts the available and busy totals for the
     * adapter. It then sorts by availability text in descending, case-insensitive order, so rooms
     * sharing a status are grouped. For example, capacity 5 with rooms of 4, 5 and 8 seats keeps
     * the 5 and 8 seat rooms. A null input returns an empty list with both counters at zero.
     */
    private ArrayList<RoomModel> sortRoomList(ArrayList<RoomModel> RoomList, int capacity) {
        UnavailableCounter = 0;
        AvilableCounter = 0;
        ArrayList<RoomModel> mRoomList = new ArrayList<>();
        if (RoomList != null) {
            if (RoomList.size() > 0) {
                for (RoomModel mRoom : RoomList) {
                    if (mRoom.getSeat_count() >= capacity) {
                        mRoomList.add(mRoom);
                        if (mRoom.isNotAvailable()) {
                            UnavailableCounter++;
                        } else {
                            AvilableCounter++;
                        }
                    }
                }
            }
            Collections.sort(mRoomList, new Comparator<RoomModel>() {
                public int compare(RoomModel v1, RoomModel v2) {
                    return v2.getAvailability().compareToIgnoreCase(v1.getAvailability());
                }
            });
        }
        return mRoomList;
    }

    /**
     * Marks each room busy or free from its check-ins and recounts the totals. Check-ins with an
     * empty start or end are skipped. The first check-in whose window contains the current time
     * marks the room busy, stores the time left until its end, and stops the scan. For example,
     * check-ins 9–10 and 11–12 at 11:30 leave the first one false and the second true. The rooms
     * are changed in place, and the same list is returned.
     */
    private ArrayList<RoomModel> checkRoomAvailability(ArrayList<RoomModel> RoomList) {
        AvilableCounter = 0;
        UnavailableCounter = 0;
        if (RoomList != null) {
            if (RoomList.size() > 0) {
                String TimeLeft = "";
                for (RoomModel mRoom : RoomList) {
                    boolean isRommNotAvailable = false;
                    ArrayList<CheckInModel> mCheckInList = mRoom.getmCheckInList();
                    if (mCheckInList != null) {
                        if (mCheckInList.size() > 0) {
                            Date StartTime, EndTime;
                            for (CheckInModel mCheckInModel : mCheckInList) {
                                if (!mCheckInModel.getStart_time().equals("") && !mCheckInModel.getEnd_time().equals("")) {
                                    StartTime = CommonUtils.getDate(mCheckInModel.getStart_time());
                                    EndTime = CommonUtils.getDate(mCheckInModel.getEnd_time());
                                    isRommNotAvailable = CommonUtils.isDateBetweenCurrentDate(StartTime, EndTime);
                                    if (isRommNotAvailable) {
                                        TimeLeft = CommonUtils.getTimeLeft(EndTime);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Availability is stored both as localised YES/NO text, which sortRoomList
                    // sorts by, and as a boolean, which drives colours and counters.
                    if (isRommNotAvailable) {
                        mRoom.setAvailability(getResources().getString(R.string.NO));
                    } else {
                        mRoom.setAvailability(getResources().getString(R.string.YES));
                    }
                    mRoom.setIsNotAvailable(isRommNotAvailable);
                    if (isRommNotAvailable) {
                        mRoom.setTimeLeft(TimeLeft);
                        UnavailableCounter++;
                    } else {
                        AvilableCounter++;
                    }
                }
            }
        }
        return RoomList;
    }

    /**
     * Rebuilds the building spinner from stored buildings, sorted by name, with the three literal
     * names as the list when the database holds none. On first launch, or when forced, it
     * preselects the building nearest the user. A pending buildingIDName from a QR room then
     * overrides that choice. The listener set at the end reloads the screen for the chosen
     * building unless the selection came from a meeting link.
     */
    public void setBuildingSelector(boolean isFirst) {
        String building[] = {"Pitch", "Pitch II", "Portland"};
        buildingsList = DBHelper.getInstance(this).getAllBuildings();
        int buildingCount = buildingsList.size();
        if (buildingsList != null) {
            if (buildingCount > 0) {
                building = new String[buildingCount];
                for (int i = 0; i < buildingCount; i++) {
                    building[i] = buildingsList.get(i).getBuildingName();
                }
            }
        }
        // Names are sorted, so spinner positions follow name order; selection is therefore always
        // done by name through adapter.getPosition rather than by list index.
        Arrays.sort(building);
        adapter = new ArrayAdapter<CharSequence>(this, R.layout.layout_spinner_buildingname, building);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBuildingSelector.setAdapter(adapter);
        if (isFirstLaunch || isFirst) {
            //Find the user's location and select as default.
            isFirstLaunch = false;
            if (buildingsList != null) {
                if (buildingCount > 0) {
                    setDefaultBuilding(buildingsList, buildingCount);
                }
            }
        }
        // Applies the building of a QR room once, then clears the id so later rebuilds keep the
        // user's own choice.
        if (buildingIDName != 0) {
            String buildingName = "";
            if (buildingCount > 0) {
                for (int i = 0; i < buildingCount; i++) {
                    if (buildingIDName == buildingsList.get(i).getBuildingID()) {
                        buildingName = buildingsList.get(i).getBuildingName();
                    }
                }
                if (!"".equals(buildingName)) {
                    int spinnerPosition = adapter.getPosition(buildingName);
                    spinnerBuildingSelector.setSelection(spinnerPosition);
                }
            }
            buildingIDName = 0;
        }

        spinnerBuildingSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A meeting-link selection skips the reset, so the QR room's floor and focus
                // survive. Any other selection empties the list, closes the detail panel, zooms
                // the map fully out and loads the new building.
                if (!isFromMeetingLink) {
                    ArrayList<RoomModel> mList = new ArrayList<>();
                    loadRecyclerView(mList);
                    mSwipeRefreshLayout.setRefreshing(true);
                    if (isExpanded) {
                        collapse(rlRoomMapView);
                    }
                    isExpanded = false;
                    selectedRoomID = 0;
                    getTileView().setInitialValue();
                    getTileView().setScale(0);
                    previousSetScale = 0;
                    buildingSelection();
                }
                // Cleared on every selection, so a meeting link suppresses only the first
                // selection event after it.
                isFromMeetingLink = false;
                mSwipeRefreshLayout.setRefreshing(false);
                previousPosition = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Picks the nearest building from the stored "latitude,longitude" preference using the
     * haversine formula with an Earth radius of 6371000 metres. It broadcasts that building's
     * available features and selects it in the spinner. For example, two points 0.01 degrees of
     * latitude apart give a ≈ 7.6e-9 and c ≈ 0.0001745, which is about 1112 metres. With no stored
     * location, nothing changes.
     */
    private void setDefaultBuilding(final ArrayList<Buildings> buildingsList, final int count) {
        String LatLong = MyArenaApp.getSharedPreferenceStringValue(this, Constants.USER_LOCATION);
        if (LatLong != null && !LatLong.isEmpty()) {
            String[] LatLongArray = LatLong.split(",");
            double Latitude = Double.parseDouble(LatLongArray[0]);
            double Longitude = Double.parseDouble(LatLongArray[1]);
            double dLat, dLng, EARTH_RADIUS = 6371000, distance;
            float DistanceConverted;

            ArrayList<MapBuilding> mapBuildingList = new ArrayList<MapBuilding>();
            for (int i = 0; i < count; i++) {
                MapBuilding mapBuilding = new MapBuilding();
                dLat = Math.toRadians(buildingsList.get(i).getLatitude() - Latitude);
                dLng = Math.toRadians(buildingsList.get(i).getLongitude() - Longitude);

                double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(Latitude)) * Math.cos(Math.toRadians(buildingsList.get(i).getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
                double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
                distance = EARTH_RADIUS * c;
                DistanceConverted = (float) distance;
                mapBuilding.setBuildingName(buildingsList.get(i).getBuildingName());
                mapBuilding.setDistance(DistanceConverted);
                mapBuilding.setMeetingRommsAvailable(buildingsList.get(i).isRoom_availability());
                mapBuilding.setDesksAvailable(buildingsList.get(i).isDesk_availability());
                mapBuilding.setSurveyAvailable(buildingsList.get(i).isSurvey_avail());
                mapBuilding.setTransportationAvailable(buildingsList.get(i).isTransport_avail());

                mapBuildingList.add(mapBuilding);
            }
            // Ascending distance, so index 0 is the closest building.
            Collections.sort(mapBuildingList, new SortBuildingDistance());

            String buildingNameSelected = mapBuildingList.get(0).getBuildingName();
            // Navigation items are added only for features the building reports, in a fixed order;
            // receivers of BUILDING_CHANGED read this list.
            ArrayList<String> list = new ArrayList<>();
            if (mapBuildingList.get(0).isMeetingRommsAvailable()) {
                list.add(Constants.MEETING_ROOMS_NAVITEM);
            }
            if (mapBuildingList.get(0).isDesksAvailable()) {
                list.add(Constants.DESKS_NAVITEM);
            }
            if (mapBuildingList.get(0).isTransportationAvailable()) {
                list.add(Constants.TRANSPORTATION_NAVITEM);
            }
            if (mapBuildingList.get(0).isSurveyAvailable()) {
                list.add(Constants.SURVEY_NAVITEM);
            }
            Intent facilitiesAvaialble = new Intent();
            facilitiesAvaialble.setAction(Constants.BUILDING_CHANGED);
            facilitiesAvaialble.putStringArrayListExtra(Constants.FACILITIES_AVAILABLE, list);
            sendBroadcast(facilitiesAvaialble);

            int spinnerPosition = adapter.getPosition(buildingNameSelected);
            spinnerBuildingSelector.setSelection(spinnerPosition);
        }
    }

    //Apply the building selected in the spinner
    private void buildingSelection() {
        String buildingSelected = spinnerBuildingSelector.getSelectedItem().toString();
        for (int i = 0; i < buildingsList.size(); i++) {
            if (buildingsList.get(i).getBuildingName().equalsIgnoreCase(buildingSelected)) {
                Constants.SELECTEDBUILDINGID = buildingsList.get(i).getBuildingID();
                // The flag is cleared inside the loop whenever a name matches, so the skip below
                // only takes effect when no stored building matches.
                isDirectFromMeetingLink = false;
                ArrayList<String> list = new ArrayList<>();
                if (buildingsList.get(i).isRoom_availability()) {
                    list.add(Constants.MEETING_ROOMS_NAVITEM);
                }
                if (buildingsList.get(i).isDesk_availability()) {
                    list.add(Constants.DESKS_NAVITEM);
                }
                if (buildingsList.get(i).isTransport_avail()) {
                    list.add(Constants.TRANSPORTATION_NAVITEM);
                }
                if (buildingsList.get(i).isSurvey_avail()) {
                    list.add(Constants.SURVEY_NAVITEM);
                }
                Intent facilitiesAvaialble = new Intent();
                facilitiesAvaialble.setAction(Constants.BUILDING_CHANGED);
                facilitiesAvaialble.putStringArrayListExtra(Constants.FACILITIES_AVAILABLE, list);
                sendBroadcast(facilitiesAvaialble);
            }
        }
        if (isDirectFromMeetingLink) {
            isDirectFromMeetingLink = false;
        } else {
            setBuildingFloors(true);
        }
        loadFloorDetails();
    }

    //Set the floors for the particular Building
    private void setBuildingFloors(boolean isFromSpinner) {
        ArrayList<RoomModel> roomModelList = DBHelper.getInstance(this).getFloorCount(Constants.SELECTEDBUILDINGID);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Remove all the views from layout before adding
        floorHeaderDisplayLayout.removeAllViews();
        if (roomModelList != null) {
            final int floorCount = roomModelList.size();
            // Up to three floors fit side by side, each with weight 0.3 and width 0.
            if (floorCount > 0 && floorCount <= 3) {
                for (int i = 0; i < floorCount; i++) {
                    horizontalScroolViewLayout.setVisibility(View.GONE);
                    floorHeaderDisplayLayout.setVisibility(View.VISIBLE);
                    //Set the weight of each floor header view
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f);
                    floorHeaderLayout = inflater.inflate(R.layout.floor_header_layout, null, false);
                    textFloorHeader = (TextView) floorHeaderLayout.findViewById(R.id.textViewFloorText);
                    textFloorHeader.setText("LVL " + roomModelList.get(i).getFloornumber());
                    floorHeaderLayout.setLayoutParams(layoutParams);
                    floorHeaderDisplayLayout.addView(floorHeaderLayout);
                    //Room Selection event from Meeting link
                    if (!isDirectFromMeetingLink) {
                        // Normal path: only the first header stays white. FloorNumber is moved to
                        // it only when the spinner triggered the rebuild, so a sync refresh keeps
                        // the floor the user is on.
                        if (i != 0) {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.unselectwhite));
                        } else {
                            if (isFromSpinner) {
                                FloorNumber = roomModelList.get(i).getFloornumber();
                                selectedFloor = "LVL " + FloorNumber;
                            }
                        }
                    } else {
                        // Meeting-link path: the QR room's floor keeps the selected colour and
                        // every other header is greyed.
                        if (FloorNumber != roomModelList.get(i).getFloornumber()) {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.unselectwhite));
                        }
                    }
                    // A pending QR building overrides both rules above, so only FloorNumber's
                    // header is white.
                    if (buildingIDName != 0) {
                        if (FloorNumber == roomModelList.get(i).getFloornumber()) {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.unselectwhite));
                        }
                    }
                    //Listener to floor selection
                    floorHeaderLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setFloorChangeOnClick(v, floorCount);
                        }
                    });
                }
            }
            //If more than 3 floors are there we need to generate them as scrollable views
            else if (floorCount > 3) {
                floorHeaderDisplayLayoutScroll.removeAllViews();
                for (int i = 0; i < floorCount; i++) {
                    horizontalScroolViewLayout.setVisibility(View.VISIBLE);
                    // Each scrolling header is a third of the fixed strip's current width. For
                    // example, 900 px gives 300 px per header, so five floors scroll across 1500
                    // px.
                    int width = floorHeaderDisplayLayout.getWidth();
                    floorHeaderDisplayLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT);
                    floorHeaderLayout = inflater.inflate(R.layout.floor_header_layout, null, false);
                    textFloorHeader = (TextView) floorHeaderLayout.findViewById(R.id.textViewFloorText);
                    textFloorHeader.setText("LVL " + roomModelList.get(i).getFloornumber());
                    floorHeaderLayout.setLayoutParams(layoutParams);
                    floorHeaderDisplayLayoutScroll.addView(floorHeaderLayout);

                    //Room Selection event from Meeting link
                    if (!isDirectFromMeetingLink) {
                        if (i != 0) {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.unselectwhite));
                        } else {
                            if (isFromSpinner) {
                                FloorNumber = roomModelList.get(i).getFloornumber();
                                selectedFloor = "LVL " + FloorNumber;
                            }
                        }
                    } else {
                        if (FloorNumber != roomModelList.get(i).getFloornumber()) {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.unselectwhite));
                        }
                    }
                    if (buildingIDName != 0) {
                        if (FloorNumber == roomModelList.get(i).getFloornumber()) {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            textFloorHeader.setTextColor(getResources().getColor(R.color.unselectwhite));
                        }
                    }
                    floorHeaderLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setFloorChangeOnClick(v, floorCount);
                        }
                    });
                }
            } else if (floorCount == 0) {
                horizontalScroolViewLayout.setVisibility(View.GONE);
                floorHeaderDisplayLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f);
                floorHeaderLayout = inflater.inflate(R.layout.floor_header_layout, null, false);
                textFloorHeader = (TextView) floorHeaderLayout.findViewById(R.id.textViewFloorText);
                textFloorHeader.setText("LVL 0");
                floorHeaderLayout.setLayoutParams(layoutParams);
                floorHeaderDisplayLayout.addView(floorHeaderLayout);
            }
        }
    }

    /**
     * Handles a floor header tap. The floor number is parsed from the header text, for example
     * "LVL 2" splits into "LVL" and "2" and gives 2. Tapping the current floor does nothing.
     * Otherwise the header colours are reset, the filter dropdown and detail panel are closed, the
     * zoom is reset and the new floor is loaded.
     */
    private void setFloorChangeOnClick(View view, final int floorCount) {
        isRoomPointerClicked = true;
        previousPosition = 0;
        // The inflated header layout holds its TextView as child 0; setUnselectedTextColor relies
        // on the same structure.
        String textLabel = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
        if (!textLabel.equals(selectedFloor)) {
            setUnselectedTextColor(floorCount);
            ((TextView) ((ViewGroup) view).getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            isFloorChange = true;
            isFromMeetingLink = false;
            FloorNumber = Integer.parseInt(textLabel.split("\\s+")[1]);
            selectedFloor = textLabel;
            Map<String, String> articleParams = new HashMap<String, String>();
            articleParams.put(getResources().getString(R.string.FloorName), textLabel);
            CommonUtils.logFlurryEvent(getResources().getString(R.string.RoomLevel), articleParams);
            if (expandLayout.isExpanded()) {
                expandLayout.collapse();
            }
            if (isExpanded) {
                collapse(rlRoomMapView);
            } else {
                rlRoomMapView.setVisibility(View.GONE);
            }
            getTileView().setInitialValue();
            previousSetScale = 0;
            loadFloorDetails();
        }
    }

    /**
     * Greys every header in whichever strip is in use. With a single header nothing changes,
     * because the loop only runs when more than one child exists.
     */
    private void setUnselectedTextColor(int floorCount) {
        if (floorCount <= 3) {
            int childCount = floorHeaderDisplayLayout.getChildCount();
            if (childCount > 1) {
                for (int i = 0; i < floorCount; i++) {
                    ((TextView) ((ViewGroup) floorHeaderDisplayLayout.getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.unselectwhite));
                }
            }
        } else {
            int childCount = floorHeaderDisplayLayoutScroll.getChildCount();
            if (childCount > 1) {
                for (int i = 0; i < floorCount; i++) {
                    ((TextView) ((ViewGroup) floorHeaderDisplayLayoutScroll.getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.unselectwhite));
                }
            }
        }
    }

    //Initialize all views
    private void initActivity() {
        rlAny = (RelativeLayout) findViewById(R.id.llAny);
        rlAnyFilter = (RelativeLayout) findViewById(R.id.llanyFilter);
        rl3Filter = (RelativeLayout) findViewById(R.id.ll3Filter);
        rl5Filter = (RelativeLayout) findViewById(R.id.ll5Filter);
        rl7Filter = (RelativeLayout) findViewById(R.id.ll7Filter);
        rl10Filter = (RelativeLayout) findViewById(R.id.ll10Filter);

        tvAny = (TextView) findViewById(R.id.tvAny);
        tvAnyFilter = (TextView) findViewById(R.id.tvAnyFilter);
        tv3Filter = (TextView) findViewById(R.id.tv3Filter);
        tv5Filter = (TextView) findViewById(R.id.tv5Filter);
        tv7Filter = (TextView) findViewById(R.id.tv7Filter);
        tv10Filter = (TextView) findViewById(R.id.tv10Filter);

        expandLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        llListView = (LinearLayout) findViewById(R.id.rlListView);
        rlMapView = (RelativeLayout) findViewById(R.id.rlMapView);
        tvInfo=(TextView) findViewById(R.id.tvInfo);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        floorHeaderDisplayLayout = (LinearLayout) findViewById(R.id.layoutFloors);
        floorHeaderDisplayLayoutScroll = (LinearLayout) findViewById(R.id.layoutFloorsScroll);
        horizontalScroolViewLayout = (HorizontalScrollView) findViewById(R.id.horizontalScrollLayout);
        layoutNoRoomAvailable = (LinearLayout) findViewById(R.id.layoutNoRoomAvailable);
        llListOrMap = (RelativeLayout) findViewById(R.id.llMaporList);
        rlShowMapView = (RelativeLayout) findViewById(R.id.layout_mapview);
        imageViewNoImage = (ImageView) findViewById(R.id.imageViewNoImage);
        imgMyLocation = (ImageView) findViewById(R.id.imgMyLocation);
        imgListOrMap = (ImageView) findViewById(R.id.imgListorMap);
        tvRoomName = (TextView) findViewById(R.id.tvRoomName);
        tvCapacity = (TextView) findViewById(R.id.tvCapacity);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvLeft = (TextView) findViewById(R.id.tvLeft);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Available Desks Expandable Listview for desks
        mAvailableDesksRecyclerView = (RecyclerView) findViewById(R.id.availableDesksRecyclerView);
        mAvailableDesksRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAvailableDesksRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        rlRoomMapView = (RelativeLayout) findViewById(R.id.rlRoomList);
        rlRoomMapView.setVisibility(View.GONE);

        //Set the colors of the Refresh view
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorPrimary);
        // Pull to refresh requests both rooms and desks for the current building. Each response
        // handler acts only in its own mode. Offline, the spinner is stopped at once.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (NetworkUtils.isNetworkConnectionAvailable(AvailableRoomSActivity.this)) {
                            loadAvailableRoomsService(Constants.SELECTEDBUILDINGID);
                            loadAvailableDesksService(Constants.SELECTEDBUILDINGID);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        rlMapView.setVisibility(View.GONE);
        rlAny.setOnClickListener(AvailableRoomSActivity.this);

        //List and map toggle listener
        llListOrMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRoomPointerClicked = true;
                CommonUtils.logFlurryEvent(getResources().getString(R.string.MapViewToggle), null);
                isFromMeetingLink = false;
                if (isListVisible) {
                    Constants.isFirstMapLoad++;
                    rlMapView.setVisibility(View.VISIBLE);
                    llListView.setVisibility(View.GONE);
                    isListVisible = false;
                    imgListOrMap.setImageResource(R.drawable.list_icon);
                    loadMapView();
                    if (!isRoomSelected) {
                        selectedRoomID = 0;
                        getTileView().setInitialValue();
                        previousSetScale = 0;
                        getTileView().setScale(0);
                        setUiForMap(false);
                        inVisibleRoomNames();
                    } else {
                        if (FilterCapacity == 0) {
                            showRoomDetails(selectedRoomID);
                        }
                    }
                } else {
                    rlMapView.setVisibility(View.GONE);
                    imgListOrMap.setImageResource(R.drawable.map_icon);
                    llListView.setVisibility(View.VISIBLE);
                    isListVisible = true;
                    loadFromDB(FloorNumber);
                }
            }
        });
        //Filter Selection
        rlAnyFilter.setOnClickListener(AvailableRoomSActivity.this);
        rl3Filter.setOnClickListener(AvailableRoomSActivity.this);
        rl5Filter.setOnClickListener(AvailableRoomSActivity.this);
        rl7Filter.setOnClickListener(AvailableRoomSActivity.this);
        rl10Filter.setOnClickListener(AvailableRoomSActivity.this);
    }

    /**
     * Refreshes whichever view is active: the desk list or room list when the list is visible,
     * otherwise the map with the container set to its unzoomed size.
     */
    private void loadFloorDetails() {
        if (isListVisible) {
            if (Constants.DESKMODE) {
                enableDeskMode(true);
            } else {
                loadFromDB(FloorNumber);
            }
        } else {
            loadMapView();
            setUiForMap(false);
        }
    }

    /**
     * Room mode only. The adapter is created once with a click handler; later calls replace its
     * data and counters in place. Both update branches do the same thing.
     */
    private void loadRecyclerView(ArrayList<RoomModel> mRoomList) {
        if (!Constants.DESKMODE) {
            if (mAvailableRoomsAdapter != null) {
                if (recyclerView.getAdapter() != null) {
                    mAvailableRoomsAdapter.updateData(mRoomList, AvilableCounter, UnavailableCounter);
                    mAvailableRoomsAdapter.notifyDataSetChanged();
                } else {
                    mAvailableRoomsAdapter.updateData(mRoomList, AvilableCounter, UnavailableCounter);
                    mAvailableRoomsAdapter.notifyDataSetChanged();
                }
            } else {
                mAvailableRoomsAdapter = new AvailableRoomsAdapter(mRoomList, AvilableCounter, UnavailableCounter, new OnItemClickListener() {
                    @Override
                    public void onItemClick(RoomModel item) {
                        if (FloorNumber == 0) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put(getResources().getString(R.string.RoomName), item.getRoom_name());
                            CommonUtils.logFlurryEvent(getResources().getString(R.string.LocationLVL0), articleParams);
                        } else if (FloorNumber == 1) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put(getResources().getString(R.string.RoomName), item.getRoom_name());
                            CommonUtils.logFlurryEvent(getResources().getString(R.string.LocationLVL1), articleParams);
                        } else {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put(getResources().getString(R.string.RoomName), item.getRoom_name());
                            CommonUtils.logFlurryEvent(getResources().getString(R.string.LocationLVL2), articleParams);
                        }
                        // A list tap switches to the map and focuses the room. If the floor image
                        // is still being downloaded, loadMapView performs the focus later, when
                        // isMapDownloading is cleared.
                        isListVisible = false;
                        isFromMeetingLink = false;
                        isRoomPointerClicked = false;
                        imgListOrMap.setImageResource(R.drawable.list_icon);
                        llListView.setVisibility(View.GONE);
                        rlMapView.setVisibility(View.VISIBLE);
                        selectedRoomID = item.getRoom_id();
                        loadMapView();
                        if (!isMapDownloading) {
                            showSelectewdRoom();
                        }
                    }
                });
                recyclerView.setAdapter(mAvailableRoomsAdapter);
            }
        }
    }

    /**
     * Resets the capacity filter to Any and its row styling, like the Any filter row, but without
     * reloading the list.
     */
    private void loadFloorStatus() {
        FilterCapacity = 0;
        tvAny.setText("");
        tvAnyFilter.setTextColor(getResources().getColor(R.color.white));
        tv3Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
        tv5Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
        tv7Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
        tv10Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
        tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
        tv3Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
        tv5Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
        tv7Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
        tv10Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
    }

    /**
     * Fills the room list for one floor of the selected building, in room mode only. Rooms below
     * FilterCapacity are dropped. An empty result shows the "no room" layout. Both outcomes stop
     * the refresh spinner, and a pending meeting link then switches to the map focused on RoomId.
     */
    private void loadFromDB(int FloorId) {
        ArrayList<RoomModel> mRoomList = DBHelper.getInstance(this).getAllRooms(FloorId, Constants.SELECTEDBUILDINGID);
        if (mRoomList != null && !Constants.DESKMODE) {
            if (mRoomList.size() > 0) {
                ArrayList<RoomModel> mList = sortRoomList(mRoomList, FilterCapacity);
                if (mList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layoutNoRoomAvailable.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    loadRecyclerView(mList);
                    layoutNoRoomAvailable.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (isFromMeetingLink) {
                    isRoomPointerClicked = false;
                    isListVisible = false;
                    imgListOrMap.setImageResource(R.drawable.list_icon);
                    llListView.setVisibility(View.GONE);
                    rlMapView.setVisibility(View.VISIBLE);
                    selectedRoomID = RoomId;
                    loadMapView();
                    if (!isMapDownloading) {
                        showSelectewdRoom();
                    }
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                layoutNoRoomAvailable.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Focuses the selected room's marker: it zooms to 0.5, moves to the marker, opens its details
     * and fills the screen with the map. Only the very first move passes true to moveToMarker.
     * Without a marker, for example before the floor image is drawn, it clears isMapDownloading
     * instead.
     */
    private void showSelectewdRoom() {
        final View marker = level.get(selectedRoomID);
        if (marker != null) {
            getTileView().setScale(0.5f);
            if (Constants.isFirstMapLoad == 0) {
                Constants.isFirstMapLoad++;
                getTileView().moveToMarker(marker, true, screenHeight, screenWidth, true);
            } else {
                getTileView().moveToMarker(marker, true, screenHeight, screenWidth, false);
            }
            showRoomDetails(selectedRoomID);
            setUiForMap(true);
        } else {
            isMapDownloading = false;
        }
    }

    /**
     * Desk counterpart of showSelectewdRoom, using deskViewMap; with no marker for the id, nothing
     * happens.
     */
    private void showSelectedDesk(int selectedDeskId) {
        final View marker = deskViewMap.get(selectedDeskId);
        if (marker != null) {
            getTileView().setScale(0.5f);
            if (Constants.isFirstMapLoad == 0) {
                Constants.isFirstMapLoad++;
                getTileView().moveToMarker(marker, true, screenHeight, screenWidth, true);
            } else {
                getTileView().moveToMarker(marker, true, screenHeight, screenWidth, false);
            }
            showDeskDetails(selectedDeskId, marker);
            setUiForMap(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("FLOW", "AvailableRooms onPause");
        // The TileView is paused and resumed with the activity; onResume only resumes it when it
        // exists.
        if (mTileView != null) {
            mTileView.pause();
        }
    }

    /**
     * Refreshes the screen on return. It hides the detail panel, and when online it restores the
     * Any filter styling if no filter is set and reloads the list. It shows the progress view
     * while a QR room waits for sync, and re-highlights the previously open room if it still meets
     * the filter. Finally it applies a pending QR building to the spinner. Any exception is
     * printed and the rest of the method is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            rlRoomMapView.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkConnectionAvailable(this)) {
                if (FilterCapacity == 0) {
                    loadFloorStatus();
                }
                loadFromDB(FloorNumber);
            }
            if (isLoadedFromMap) {
                progressView = (CircularProgressView) findViewById(R.id.loadMapProgressView);
                progressView.setVisibility(View.VISIBLE);
            }
            if (mTileView != null) {
                mTileView.resume();
                // The panel is reopened only if it was expanded and the remembered room still
                // meets FilterCapacity.
                if (isExpanded && roomModelSelected != null && roomModelSelected.getSeat_count() >= FilterCapacity) {
                    retainPreviousStateofRoom(selectedPosition, roomModelSelected);
                    rlRoomMapView.setVisibility(View.VISIBLE);
                } else {
                    rlRoomMapView.setVisibility(View.GONE);
                }
                if (expandLayout.isExpanded()) {
                    expandLayout.collapse();
                }

            }

            if (buildingIDName != 0) {
                buildingsList = DBHelper.getInstance(AvailableRoomSActivity.this).getAllBuildings();
                String buildingName = "";
                if (buildingsList != null) {
                    int buildingCount = buildingsList.size();
                    if (buildingCount > 0) {
                        for (int i = 0; i < buildingCount; i++) {
                            if (buildingIDName == buildingsList.get(i).getBuildingID()) {
                                buildingName = buildingsList.get(i).getBuildingName();
                            }
                        }
                        if (!"".equals(buildingName) && adapter != null) {
                            int spinnerPosition = adapter.getPosition(buildingName);
                            spinnerBuildingSelector.setSelection(spinnerPosition);
                            buildingIDName = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the list area between desks and rooms and redraws the map either way. With desks
     * enabled, the capacity filter and room list are hidden and the desk list is filled from
     * DeskHelper for the current building and floor. The existing adapter is reused unless the
     * floor changed, in which case a new adapter replaces it. An empty desk list hides the desk
     * view.
     */
    public void enableDeskMode(boolean isEnabled) {
        if (isEnabled) {
            rlAny.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mAvailableDesksRecyclerView.setVisibility(View.VISIBLE);
            List<ExpandableListAdapter.ExpandableListItem> listData = DeskHelper.getInstance().getRecyclerViewData(this, Constants.SELECTEDBUILDINGID, FloorNumber);
            if (listData.size() > 0) {
                mAvailableDesksRecyclerView.setVisibility(View.VISIBLE);
                if ((mAvailableDesksRecyclerView.getAdapter() != null & mExpandableListAdapter != null) & !isFloorChange) {
                    mExpandableListAdapter.setListData(listData);
                    mExpandableListAdapter.notifyDataSetChanged();
                    // Reopens the last expanded desk group only if that index still exists in the
                    // new data.
                    if (mSelectedDeskGroupPosition < listData.size())
                        mExpandableListAdapter.openDefaultItem(mSelectedDeskGroupPosition);
                } else {
                    mExpandableListAdapter = new ExpandableListAdapter(this, listData, this);
                    mAvailableDesksRecyclerView.setAdapter(mExpandableListAdapter);
                }
            } else
                mAvailableDesksRecyclerView.setVisibility(View.GONE);
            loadMapView();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            mAvailableDesksRecyclerView.setVisibility(View.GONE);
            rlAny.setVisibility(View.VISIBLE);
            loadMapView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTileView.destroy();
        mTileView = null;
    }

    public TileView getTileView() {
        return mTileView;
    }

    /**
     * Posted to the TileView's message queue, so the scroll runs after pending layout. The
     * coordinates are fractions of the map, since loadMapView defines its bounds as 0 to 1.
     */
    public void frameTo(final double x, final double y) {

        getTileView().post(new Runnable() {
            @Override
            public void run() {
                getTileView().scrollToAndCenter(x, y);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Resetting the counter makes the next marker focus after re-entry use the first-load move
        // again; the back press itself is handled by the parent tab activity.
        Constants.isFirstMapLoad = 0;
        ((MainTabAcivity) getParent()).deviceBackPress();
    }

    /**
     * Fades the "nothing booked" message, worded for desks or rooms, in over one second and out
     * over another. isWarningVisible stays false until the fade-out ends, so repeated calls during
     * the two seconds do nothing.
     */
    public void showInfoText() {
        if(isWarningVisible){
            isWarningVisible = false;
            if(Constants.DESKMODE){
                tvInfo.setText(getString(R.string.NoDesksBookedYet));
            }else {
                tvInfo.setText(getString(R.string.NoMeetingsRoomsBookedYet));
            }
            tvInfo.setAlpha(0f);
            tvInfo.setVisibility(View.VISIBLE);
            tvInfo.animate().alpha(1f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tvInfo.animate().alpha(0f)
                                    .setDuration(1000)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            tvInfo.setVisibility(View.GONE);
                                            isWarningVisible = true;
                                        }
                                    });
                        }
                    });
        }
    }

    //Show the room matching the given QR code
    public void showMap(String qrCode) {
        roomLoadedFromMail = qrCode;
        isFromMeetingLink = true;
        RoomModel room = DBHelper.getInstance(this).getRoomWithQR(qrCode);
        if (room != null && room.getRoom_id() != 0) {
            isExpanded = false;
            MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.FIRSTLAUNCHAPP, false);
            MyArenaApp.setSharedPreferenceBooleanValue(this, Constants.MEETINNGTOBOOKED, false);
            isLoadedFromMap = false;
            FloorNumber = room.getFloornumber();
            selectedFloor = "LVL " + FloorNumber;
            RoomId = room.getRoom_id();
            buildingIDName = room.getBuildingID();
            Constants.SELECTEDBUILDINGID = room.getBuildingID();
            isDirectFromMeetingLink = true;
            isFirstLaunch = false;
            setBuildingSelector(false);
            setBuildingFloors(false);
        } else {
            isLoadedFromMap = true;
        }
    }

    //******************************************MAPVIEW MANIPULATION****************************

    private void intializeMapView() {
        mTileView = new TileView(this);
        rlShowMapView.addView(mTileView);
        mTileView.setSize(15000, 15000);
        selectedRoomID = 0;
        mTileView.setScale(0f);
    }

    /**
     * Shows the floor image stored under the "building floor" key and recomputes the filtered room
     * list with map positions. The image always sits at child index 0 of the TileView; later calls
     * replace that view. A null image name shows the placeholder. A missing file shows the
     * placeholder too and starts a download, which calls loadMapView again when it succeeds.
     */
    private void setFloorMap(String floorMapID) {
        String floorImageName = getFloorMapName(MyArenaApp.getSharedPreferenceStringValue(this, floorMapID));
        try {
            if (floorImageName != null) {
                FileInputStream fis = openFileInput(floorImageName);
                final Bitmap floorBitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                mTileView.setVisibility(View.VISIBLE);
                imageViewNoImage.setVisibility(View.GONE);
                if(isInitialMap){
                    final ImageView downSample = new ImageView(this);
                    downSample.setTag(0);
                    downSample.setImageBitmap(floorBitmap);
                    getTileView().addView(downSample, 0);
                    isInitialMap = false;
                }else {
                    getTileView().removeViewAt(0);
                    final ImageView downSample = new ImageView(this);
                    downSample.setTag(0);
                    downSample.setImageBitmap(floorBitmap);
                    getTileView().addView(downSample, 0);
                }

                // Ground-floor images whose file name contains the literal get two fixed entrance
                // arrows; every other floor has its arrows removed.
                if (FloorNumber == 0 && floorImageName.contains("Pitch")) {
                    removeEntrance();
                    addEntrance(new double[]{0.49, 0.42}, new int[]{440, 360}, 0);
                    addEntrance(new double[]{0.448, 0.58}, new int[]{440, 360}, 1);
                } else {
                    removeEntrance();
                }
                // A loaded image allows loadMapView to draw markers, and mLatestRoomList becomes
                // the source for markers and details.
                isRoomPointerClicked = true;
                ArrayList<RoomModel> mRoomList = DBHelper.getInstance(AvailableRoomSActivity.this).getAllRooms(FloorNumber, Constants.SELECTEDBUILDINGID);
                ArrayList<RoomModel> mList = sortRoomList(mRoomList, FilterCapacity);
                mLatestRoomList = mList;
                addMapPointsofRooms(mList);
            } else {
                removeEntrance();
                mTileView.setVisibility(View.GONE);
                imageViewNoImage.setVisibility(View.VISIBLE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            removeEntrance();
            mTileView.setVisibility(View.GONE);
            imageViewNoImage.setVisibility(View.VISIBLE);
            // Only a jump that did not come from a pointer click is marked as waiting. That flag
            // makes loadMapView focus the room once the download has finished and the map is
            // redrawn.
            if (!isRoomPointerClicked) {
                isMapDownloading = true;
            }
            loadFloorMap(MyArenaApp.getSharedPreferenceStringValue(this, floorMapID), floorImageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the map for the current building and floor. Coordinates are reloaded, the image is
     * set, and, if setFloorMap or a user action allowed it, all room or desk markers are removed
     * and re-added. Then the previous selection is restored, zoom is reset after a floor change,
     * labels are shown or hidden by scale, and a pending room jump is performed.
     */
    private void loadMapView() {
        roomCoordinateDetails = CommonUtils.getRoomDimensionDetails(this);
        // Same key format that addToDB stores floor map links under, for example "4 2".
        String floorMapID = Integer.toString(Constants.SELECTEDBUILDINGID) + " " + Integer.toString(FloorNumber);
        //Set the floor map
        setFloorMap(floorMapID);
        try {
            if (isRoomPointerClicked) {
                // Unit bounds make marker x and y fractions of the image, and the -0.5 anchors
                // centre each marker on its point.
                getTileView().defineBounds(0.0, 0.0, 1.0, 1.0);
                getTileView().setMarkerAnchorPoints(-0.5f, -0.5f);
                if (Constants.DESKMODE) {
                    removeRooms();
                    removeDesks();
                    addDesksToMap();
                } else {
                    removeRooms();
                    removeDesks();
                    if (mLatestRoomList != null) {
                        if (mLatestRoomList.size() > 0) {
                            for (RoomModel mRoom : mLatestRoomList) {
                                addRooms(mRoom.getRoomroomCoordinateDetails(), mRoom.isNotAvailable(), mRoom.getRoom_id(), mRoom.getRoom_name(), mRoom.getSeat_count());
                            }
                            // Re-highlights the open room only when it still passes the filter;
                            // otherwise the detail panel is hidden.
                            if (isExpanded && !isFromMeetingLink) {
                                if (roomModelSelected != null && FilterCapacity <= roomModelSelected.getSeat_count()) {
                                    retainPreviousStateofRoom(selectedPosition, roomModelSelected);
                                    rlRoomMapView.setVisibility(View.VISIBLE);
                                } else {
                                    rlRoomMapView.setVisibility(View.GONE);
                                }
                            }
                        } else if (isExpanded) {
                            rlRoomMapView.setVisibility(View.GONE);
                        }
                    }
                }
                if (isFloorChange) {
                    selectedRoomID = 0;
                    isFloorChange = false;
                    getTileView().setScale(0);
                    getTileView().setInitialValue();
                }
                float scaleValue = getTileView().getScale();
                if(scaleValue > 0.5){
                    visibleRoomNames();
                }else {
                    inVisibleRoomNames();
                }

                if (isInitialLoad) {
                    isInitialLoad = false;
                    frameTo(0.00d, 0.4d);
                }
                if (isMapDownloading) {
                    isMapDownloading = false;
                    showSelectewdRoom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses full-screen or square-band map after a zoom. Zoom-in (false) always fills the
     * screen. Zoom-out (true) fills it only while the scale stays at or above a threshold: 0.05 on
     * large screens, then by density 0.135 above 3.5, 0.12 from 3.0 to 3.5, and 0.082 below that.
     * For example, at density 2.75 and scale 0.1, 0.1 ≥ 0.082 keeps full screen.
     */
    private void setScreenonScale(float scale, boolean isIncreasing) {
        if (isIncreasing) {
            if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                if (scale >= 0.05) {
                    setUiForMap(true);
                } else {
                    setUiForMap(false);
                }
            } else {
                float density = getResources().getDisplayMetrics().density;
                if (density > 3.5) {
                    if (scale >= 0.135) {
                        setUiForMap(true);
                    } else {
                        setUiForMap(false);
                    }
                } else if (density >= 3.0 && density <= 3.5) {
                    if (scale >= 0.12) {
                        setUiForMap(true);
                    } else {
                        setUiForMap(false);
                    }
                } else {
                    if (scale >= 0.082) {
                        setUiForMap(true);
                    } else {
                        setUiForMap(false);
                    }
                }
            }
        } else {
            setUiForMap(true);
        }
    }

    /**
     * Adds an entrance arrow marker: id 1 gets an up arrow centred at the top, any other id a down
     * arrow aligned to the bottom. The marker is placed at fractional position array[0], array[1]
     * with entranceSize as its width and height, and is stored under its id so removeEntrance can
     * find it.
     */
    private void addEntrance(double array[], int[] entranceSize, final int entranceId) {
        if (array != null && entranceSize != null) {
            if (array.length > 0 && entranceSize.length > 0) {
                RelativeLayout marker = new RelativeLayout(this);

                ImageView imageViewEntrance = new ImageView(this);
                imageViewEntrance.setMinimumHeight(30);
                imageViewEntrance.setMinimumWidth(30);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                if (entranceId == 1) {
                    imageViewEntrance.setBackgroundResource(R.drawable.arrow_up);
                    marker.addView(imageViewEntrance, params);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    imageViewEntrance.setBackgroundResource(R.drawable.arrow_down);
                    marker.addView(imageViewEntrance, params);
                }
                marker.setTag(entranceId);
                marker.setBackgroundResource(R.color.transparent);

                View Entrance = getTileView().addMarker(marker, entranceSize[0], entranceSize[1], array[0], array[1], null, null);
                Entrancelevel.put(entranceId, Entrance);
            }
        }
    }

    /**
     * Removes every tracked marker from the map and its map; removeRooms and removeDesks below
     * follow the same pattern.
     */
    private void removeEntrance() {
        for (Map.Entry<Integer, View> entry : Entrancelevel.entrySet()) {
            getTileView().removeMarker(entry.getValue());
            Entrancelevel.remove(entry.getKey());
        }
    }

    private void removeRooms() {
        for (Map.Entry<Integer, View> entry : level.entrySet()) {
            getTileView().removeMarker(entry.getValue());
            level.remove(entry.getKey());
        }
    }

    private void removeDesks() {
        for (Map.Entry<Integer, View> entry : deskViewMap.entrySet()) {
            getTileView().removeMarker(entry.getValue());
            deskViewMap.remove(entry.getKey());
        }
        // Clearing the remembered desk means no stale view is reset after markers are rebuilt.
        mExistingSelectedDeskItem = 0;
    }

    /**
     * Room markers hold the name at child 0 and the seat count at child 1, as built by addRooms.
     */
    private void visibleRoomNames(){
        for (Map.Entry<Integer, View> entry : level.entrySet()) {
            RelativeLayout relativeLayout = (RelativeLayout) entry.getValue();
            relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    private void visibleDeskNames(){
        for (Map.Entry<Integer, View> entry : deskViewMap.entrySet()) {
            RelativeLayout relativeLayout = (RelativeLayout) entry.getValue();
            relativeLayout.getChildAt(0).setVisibility(View.VISIBLE);
            relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }
    }

    private void inVisibleRoomNames(){
        for (Map.Entry<Integer, View> entry : level.entrySet()) {
            RelativeLayout relativeLayout = (RelativeLayout) entry.getValue();
            relativeLayout.getChildAt(0).setVisibility(View.GONE);
            relativeLayout.getChildAt(1).setVisibility(View.GONE);
        }
    }

    private void inVisibleDeskNames(){
        for (Map.Entry<Integer, View> entry : deskViewMap.entrySet()) {
            RelativeLayout relativeLayout = (RelativeLayout) entry.getValue();
            relativeLayout.getChildAt(0).setVisibility(View.GONE);
            relativeLayout.getChildAt(1).setVisibility(View.GONE);
        }
    }

    /**
     * Zoomed: the map container fills its parent. Otherwise it is a centred band as tall as the
     * screen width; on a 1080 by 1920 screen that is a 1080 px high square band.
     */
    private void setUiForMap(boolean isMapZoomed) {
        if (isMapZoomed) {
            RelativeLayout.LayoutParams seatCountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlShowMapView.setLayoutParams(seatCountParams);
        } else {
            RelativeLayout.LayoutParams seatNewCountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
            seatNewCountParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rlShowMapView.setLayoutParams(seatNewCountParams);
        }
    }

    /**
     * Adds one room marker with a name label and a seat label, both hidden until zoom shows them.
     * The isAvailable parameter receives the room's isNotAvailable value, so true draws red and
     * false draws green. Rooms without coordinates are skipped. The marker is tagged and keyed in
     * level by room id.
     */
    private void addRooms(RoomDetailsModel roomCoordinates, boolean isAvailable, final int roomID, String roomName, int seatCount) {
        if (roomCoordinates != null) {
            RelativeLayout marker = new RelativeLayout(this);
            Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
            TextView tvRoomName = new TextView(this);
            TextView tvSeats = new TextView(this);
            tvRoomName.setTypeface(adineuePROTTBlack);
            tvSeats.setTypeface(adineuePROTTBlack);
            tvRoomName.setGravity(Gravity.CENTER);
            tvRoomName.setVisibility(View.GONE);
            tvRoomName.setIncludeFontPadding(false);
            RelativeLayout.LayoutParams roomNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            roomNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            roomNameParams.setMargins(40, 45, 40, 0);

            tvSeats.setGravity(Gravity.CENTER);
            tvSeats.setVisibility(View.GONE);
            RelativeLayout.LayoutParams seatCountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            seatCountParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            seatCountParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            seatCountParams.setMargins(0, 0, 0, 40);

            // Large screens get 25sp labels; smaller screens keep the default size but allow the
            // name to wrap over several lines.
            if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                tvRoomName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                tvSeats.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
            } else {
                tvRoomName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                tvRoomName.setSingleLine(false);
                tvRoomName.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            }
            tvRoomName.setText(roomName);
            tvSeats.setText(seatCount + " " + getResources().getString(R.string.Seats));
            tvRoomName.setBackgroundResource(R.drawable.name_textview_rounded_corner);
            tvSeats.setBackgroundResource(R.drawable.name_textview_rounded_corner);
            if (isAvailable) {
                tvRoomName.setTextColor(getResources().getColor(R.color.red));
                tvSeats.setTextColor(getResources().getColor(R.color.red));
                marker.setBackgroundResource(R.drawable.redborder);
            } else {
                tvRoomName.setTextColor(getResources().getColor(R.color.lightgreen));
                tvSeats.setTextColor(getResources().getColor(R.color.lightgreen));
                marker.setBackgroundResource(R.drawable.greenborder);
            }
            marker.addView(tvRoomName, roomNameParams);
            marker.addView(tvSeats, seatCountParams);
            marker.setTag(roomID);
            marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = (Integer) v.getTag();
                    // Taps on tags 0 and 1, the values the entrance arrows are tagged with, are
                    // ignored; any other tag is treated as a room id and opens its details.
                    if (!(selectedPosition == 0 || selectedPosition == 1)) {
                        isFromMeetingLink = false;
                        selectedRoomID = selectedPosition;
                        showRoomDetails(selectedPosition);
                        logMapviewEvent(selectedPosition);
                    }
                }
            });
            View addedMarker = getTileView().addMarker(marker, roomCoordinates.getRoomWidth(), roomCoordinates.getRoomHeight(), roomCoordinates.getxCoordinate(), roomCoordinates.getyCoordinates(), null, null);
            level.put(roomID, addedMarker);
        }
    }

    /**
     * Draws a marker for each stored desk of the building that is on the current floor, using its
     * stored coordinates.
     */
    private void addDesksToMap() {
        //Draw each desk of the floor on show using its status and its map coordinates
        ArrayList<DeskDBModel> deskDetails =  DBHelper.getInstance(this).getDeskDetails(Constants.SELECTEDBUILDINGID);
        for (DeskDBModel deskDBModel : deskDetails) {
            if (deskDBModel.getFLOOR_NUMBER() != FloorNumber) continue;
            int deskID = deskDBModel.getDESK_ID();
            DMDesk markingDesk = DBHelper.getInstance(AvailableRoomSActivity.this).getDeskCoordinates(deskID);
            drawDesk(deskDBModel, markingDesk);
        }
    }

    /**
     * Builds one desk marker with a hidden name label, coloured green when free and red when
     * taken, and stores it in deskViewMap under the desk id. A tap opens that desk's details using
     * the clicked view.
     */
    private void drawDesk(final DeskDBModel deskDBModel, DMDesk markingDesk) {
        RelativeLayout marker = new RelativeLayout(this);
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        TextView tvDeskName = new TextView(this);
        tvDeskName.setTypeface(adineuePROTTBlack);
        tvDeskName.setGravity(Gravity.CENTER);
        tvDeskName.setVisibility(View.GONE);
        tvDeskName.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams deskNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deskNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        deskNameParams.setMargins(40, 45, 40, 0);

        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            tvDeskName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
        } else {
            tvDeskName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            tvDeskName.setSingleLine(false);
            tvDeskName.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        }
        tvDeskName.setText(deskDBModel.getDESK_NAME());
        tvDeskName.setBackgroundResource(R.drawable.name_textview_rounded_corner);
        if (!deskDBModel.isDeskAvailable()) {
            tvDeskName.setTextColor(getResources().getColor(R.color.red));
            marker.setBackgroundResource(R.drawable.redborder);
        } else {
            tvDeskName.setTextColor(getResources().getColor(R.color.lightgreen));
            marker.setBackgroundResource(R.drawable.greenborder);
        }
        marker.addView(tvDeskName, deskNameParams);
        marker.setTag(deskDBModel.getDESK_ID());  //Setting tag with id to get the view for selected clear
        marker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View markerView) {
                showDeskDetails(deskDBModel.getDESK_ID(), markerView);
            }
        });
        // Width and height come from stored values truncated to int. The background is set again
        // on the view addMarker returns, which is the view kept in the map.
        View addedMarker = getTileView().addMarker(marker, markingDesk.getWidth().intValue(), markingDesk.getHeight().intValue(), markingDesk.getXCoordinates(), markingDesk.getYCoordinates(), null, null);
        if (deskDBModel.isDeskAvailable()) {
            addedMarker.setBackgroundResource(R.drawable.greenborder);
        } else {
            addedMarker.setBackgroundResource(R.drawable.redborder);
        }
        deskViewMap.put(deskDBModel.getDESK_ID(), addedMarker);
    }

    /**
     * Opens or closes the detail panel for a desk and fills it. The desk name already shown in the
     * panel decides whether this is the same desk. For the same desk the panel toggles and the
     * marker switches between filled and outlined. For another desk the panel opens and the
     * previously filled desk marker goes back to its outline. Taken desks show their time left.
     */
    private void showDeskDetails(int deskItemID, View markerView) {
        DeskDBModel deskItem = DBHelper.getInstance(AvailableRoomSActivity.this).getDesk(deskItemID);
        String deskName = tvRoomName.getText().toString();

        if (deskItem.isDeskAvailable()) {
            markerView.setBackgroundResource(R.drawable.greenrect);
        } else {
            markerView.setBackgroundResource(R.drawable.redrect);
        }

        if (deskName.equalsIgnoreCase(deskItem.getDESK_NAME())) {
            if (isExpanded) {
                //If selected desk already exanded, then collapse that
                collapse(rlRoomMapView);
                if (deskItem.isDeskAvailable()) {
                    markerView.setBackgroundResource(R.drawable.greenborder);
                } else {
                    markerView.setBackgroundResource(R.drawable.redborder);
                }
            } else {
                expand(rlRoomMapView);
                if (deskItem.isDeskAvailable()) {
                    markerView.setBackgroundResource(R.drawable.greenrect);
                } else {
                    markerView.setBackgroundResource(R.drawable.redrect);
                }
            }
        } else {
            //If another desk clicked even if already exanded, we must show desk details of the clicked desk.
            if (!isExpanded) {
                expand(rlRoomMapView);
            } else {
                rlRoomMapView.setVisibility(View.VISIBLE);
            }
            //Identify and reset earlier selected desk
            if (mExistingSelectedDeskItem != 0) {
                View existingDeskView = deskViewMap.get(mExistingSelectedDeskItem);
                DeskDBModel existingDBModel = DBHelper.getInstance(this).getDesk(mExistingSelectedDeskItem);
                if (existingDBModel.isDeskAvailable()) {
                    existingDeskView.setBackgroundResource(R.drawable.greenborder);
                } else {
                    existingDeskView.setBackgroundResource(R.drawable.redborder);
                }
            }

        }

        tvRoomName.setText(deskItem.getDESK_NAME());
        Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
        if (!deskItem.isDeskAvailable()) {
            // Time left is stored as whole minutes. Under 60 it is labelled " Mins", otherwise "
            // Hrs", for example 45 gives " Mins" and 90 gives " Hrs", after formatting by
            // CommonUtils.getDisplayTime.
            int timeLeft = Integer.parseInt(deskItem.getDESK_TIME_LEFT());
            String unit = " Hrs";
            if (timeLeft < 60) {
                unit = " Mins";
            }
            String timeText = CommonUtils.getDisplayTime(timeLeft) + unit;
            tvTime.setText(timeText);
            tvLeft.setText(getResources().getString(R.string.mleft));
            tvTime.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.VISIBLE);
            tvRoomName.setTextColor(getResources().getColor(R.color.red_room));
            tvRoomName.setTypeface(adineuePROTTBlack);
        } else {
            tvTime.setVisibility(View.GONE);
            tvLeft.setVisibility(View.GONE);
            tvRoomName.setTextColor(getResources().getColor(R.color.lightgreen));
            tvRoomName.setTypeface(adineuePROTTBlack);
        }

        // Remembered so the next tap on a different desk can reset this marker.
        mExistingSelectedDeskItem = deskItemID;
    }

    /**
     * Logs a map tap under a per-floor event name, using the name of the first room in
     * mLatestRoomList whose id matches.
     */
    public void logMapviewEvent(Integer position){
        if (mLatestRoomList != null) {
            if (mLatestRoomList.size() > 0) {
                for (RoomModel mRoom : mLatestRoomList) {
                    if (position == mRoom.getRoom_id()) {
                        if (FloorNumber == 0) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put(getResources().getString(R.string.RoomName), mRoom.getRoom_name());
                            CommonUtils.logFlurryEvent(getResources().getString(R.string.MapViewLVL0), articleParams);
                        } else if (FloorNumber == 1) {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put(getResources().getString(R.string.RoomName), mRoom.getRoom_name());
                            CommonUtils.logFlurryEvent(getResources().getString(R.string.MapViewLVL1), articleParams);
                        } else {
                            Map<String, String> articleParams = new HashMap<String, String>();
                            articleParams.put(getResources().getString(R.string.RoomName), mRoom.getRoom_name());
                            CommonUtils.logFlurryEvent(getResources().getString(R.string.MapViewLVL2), articleParams);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Toggles the detail panel for a room id and restyles the markers. Tapping the room in
     * previousPosition closes the panel and clears the selection. Any other id opens the panel,
     * fills that marker and outlines every other drawn room. For example, tapping 12 with
     * previousPosition 0 opens it and stores 12; tapping 12 again closes it and resets
     * previousPosition to 0.
     */
    public void showRoomDetails(Integer position) {
        //Room ids are compared by value
        boolean isSamePosition = previousPosition == null ? position == null : previousPosition.equals(position);

        if (isSamePosition) {
            isVisible = false;
            if (isExpanded) {
                collapse(rlRoomMapView);
            } else {
                rlRoomMapView.setVisibility(View.GONE);
            }
        } else {
            isVisible = true;
            if (!isExpanded) {
                expand(rlRoomMapView);
            } else {
                rlRoomMapView.setVisibility(View.VISIBLE);
            }
        }

        if (mLatestRoomList != null) {
            if (mLatestRoomList.size() > 0) {
                for (RoomModel mRoom : mLatestRoomList) {
                    // The Integer id is unboxed for the comparison with the int room id.
                    if (position == mRoom.getRoom_id()) {
                        View view = level.get(position);
                        if (mRoom.isNotAvailable()) {
                            if (isSamePosition) {
                                selectedPosition = 0;
                                roomModelSelected = null;
                                view.setBackgroundResource(R.drawable.redborder);
                                isRoomSelected = false;
                            } else {
                                selectedPosition = position;
                                roomModelSelected = mRoom;
                                view.setBackgroundResource(R.drawable.redrect);
                                isRoomSelected = true;
                            }
                        } else {
                            if (isSamePosition) {
                                selectedPosition = 0;
                                roomModelSelected = null;
                                view.setBackgroundResource(R.drawable.greenborder);
                                isRoomSelected = false;
                            } else {
                                selectedPosition = position;
                                roomModelSelected = mRoom;
                                view.setBackgroundResource(R.drawable.greenrect);
                                isRoomSelected = true;
                            }
                        }
                        tvRoomName.setText(mRoom.getRoom_name());
                        tvCapacity.setText("" + mRoom.getSeat_count());
                        if (mRoom.isNotAvailable()) {
                            // Busy rooms show their stored time left with a red light-weight name;
                            // free rooms hide the time and use a green black-weight name.
                            tvTime.setText((mRoom.getTimeLeft()) + getResources().getString(R.string.m));
                            tvLeft.setText(getResources().getString(R.string.mleft));
                            tvTime.setVisibility(View.VISIBLE);
                            tvLeft.setVisibility(View.VISIBLE);
                            tvRoomName.setTextColor(getResources().getColor(R.color.red_room));
                            Typeface adineuePROTTLight = FontUtils.getTypeface(this, FontUtils.adineuePROTTLight);
                            tvRoomName.setTypeface(adineuePROTTLight);
                        } else {
                            tvTime.setVisibility(View.GONE);
                            tvLeft.setVisibility(View.GONE);
                            tvRoomName.setTextColor(getResources().getColor(R.color.lightgreen));
                            Typeface adineuePROTTBlack = FontUtils.getTypeface(this, FontUtils.adineuePROTTBlack);
                            tvRoomName.setTypeface(adineuePROTTBlack);
                        }
                    } else if (level.get(mRoom.getRoom_id()) != null) {
                        View view = level.get(mRoom.getRoom_id());
                        if (mRoom.isNotAvailable()) {
                            view.setBackgroundResource(R.drawable.redborder);
                        } else {
                            view.setBackgroundResource(R.drawable.greenborder);
                        }
                    }
                }
            }
        }
        previousPosition = position;
        if (!isVisible) {
            previousPosition = 0;
        }
    }

    /**
     * Fills the marker of the remembered room again after markers were rebuilt, red or green by
     * availability, only when position matches that room's id.
     */
    private void retainPreviousStateofRoom(Integer position, RoomModel roomModel) {
        if (roomModel != null) {
            if (position == roomModel.getRoom_id()) {
                View view = level.get(position);
                if (roomModel.isNotAvailable()) {
                    view.setBackgroundResource(R.drawable.redrect);
                } else {
                    view.setBackgroundResource(R.drawable.greenrect);
                }
            }
        }
    }

    /**
     * Animates the view from 1 px to its measured height and ends at WRAP_CONTENT so later content
     * changes still fit. The duration is 4 ms per dp of height; for example 300 px at density 2 is
     * 150 dp, which gives 600 ms.
     */
    public void expand(final View v) {
        isExpanded = true;
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its measured height to zero and hides it on the last frame, with the
     * same 4 ms per dp duration as expand. isExpanded is cleared before the animation starts.
     */
    public void collapse(final View v) {
        isExpanded = false;
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 4);
        v.startAnimation(a);
    }

    //*********************EVENT HANDLERS**************************
    @Override
    public void onClick(View view) {
        // Handles the filter rows. Each numbered row sets FilterCapacity to its seat minimum (3
        // keeps rooms with at least 3 seats), marks itself white with the filled icon, greys the
        // others, shows its label in the Any row, and reloads through setFilter.
        Map<String, String> articleParams = new HashMap<String, String>();
        switch (view.getId()) {

            case R.id.llAny:
                isFromMeetingLink = false;
                // The colour reflects the state before the toggle: an open dropdown is about to
                // close, so the Any row is greyed.
                if (expandLayout.isExpanded()) {
                    tvAny.setTextColor(getResources().getColor(R.color.unselectwhite));
                    tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, R.drawable.dropdown_arrow, 0);
                } else {
                    tvAny.setTextColor(getResources().getColor(R.color.white));
                    tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
                }
                expandLayout.toggle();
                break;

            case R.id.llanyFilter:
                articleParams.put(getResources().getString(R.string.AvailabilityFilter), getResources().getString(R.string.ANY));
                FilterCapacity = 0;
                tvAny.setText("");
                tvAnyFilter.setTextColor(getResources().getColor(R.color.white));
                tv3Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv5Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv7Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv10Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
                tv3Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv5Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv7Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv10Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                setFilter(articleParams);

                break;

            case R.id.ll3Filter:
                articleParams.put(getResources().getString(R.string.AvailabilityFilter), getResources().getString(R.string.upto3));
                FilterCapacity = 3;
                tvAny.setText(getResources().getString(R.string.upto3));
                tvAnyFilter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv3Filter.setTextColor(getResources().getColor(R.color.white));
                tv5Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv7Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv10Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
                tv3Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, 0, 0);
                tv5Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv7Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv10Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                setFilter(articleParams);
                break;

            case R.id.ll5Filter:
                articleParams.put(getResources().getString(R.string.AvailabilityFilter), getResources().getString(R.string.upto5));
                FilterCapacity = 5;
                tvAny.setText(getResources().getString(R.string.upto5));
                tvAnyFilter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv3Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv5Filter.setTextColor(getResources().getColor(R.color.white));
                tv7Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv10Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
                tv3Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv5Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, 0, 0);
                tv7Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv10Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                setFilter(articleParams);
                break;

            case R.id.ll7Filter:
                articleParams.put(getResources().getString(R.string.AvailabilityFilter), getResources().getString(R.string.upto7));
                FilterCapacity = 7;
                tvAny.setText(getResources().getString(R.string.upto7));
                tvAnyFilter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv3Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv5Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv7Filter.setTextColor(getResources().getColor(R.color.white));
                tv10Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
                tv3Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv5Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv7Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, 0, 0);
                tv10Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                setFilter(articleParams);
                break;

            case R.id.ll10Filter:
                articleParams.put(getResources().getString(R.string.AvailabilityFilter), getResources().getString(R.string.upto10));
                FilterCapacity = 10;
                tvAny.setText(getResources().getString(R.string.upto10));
                tvAnyFilter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv3Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv5Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv7Filter.setTextColor(getResources().getColor(R.color.unselectwhite));
                tv10Filter.setTextColor(getResources().getColor(R.color.white));
                tvAny.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, R.drawable.dropdown_arrow, 0);
                tv3Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv5Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv7Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon_u, 0, 0, 0);
                tv10Filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.people_icon, 0, 0, 0);
                setFilter(articleParams);
                break;
        }

    }

    /**
     * Logs the chosen filter, then re-applies FilterCapacity: a list reload in list mode, or a
     * marker redraw in map mode that keeps the open room only if it still meets the minimum. The
     * dropdown is closed afterwards.
     */
    private void setFilter(Map<String, String> articleParams) {
        CommonUtils.logFlurryEvent(getResources().getString(R.string.AvailabilityFilter), articleParams);
        isFromMeetingLink = false;
        if (isListVisible) {
            loadFromDB(FloorNumber);

        } else {
            ArrayList<RoomModel> mRoomList = DBHelper.getInstance(AvailableRoomSActivity.this).getAllRooms(FloorNumber, Constants.SELECTEDBUILDINGID);
            if (mRoomList != null) {
                if (mRoomList.size() > 0) {
                    loadMapView();
                    if (isExpanded && roomModelSelected != null && roomModelSelected.getSeat_count() >= FilterCapacity) {
                        retainPreviousStateofRoom(selectedPosition, roomModelSelected);
                        rlRoomMapView.setVisibility(View.VISIBLE);
                    } else {
                        rlRoomMapView.setVisibility(View.GONE);
                    }

                }
            }
        }
        if (expandLayout.isExpanded()) {
            expandLayout.collapse();
        }
    }

    /**
     * A desk list tap switches to the map and focuses that desk. isRoomPointerClicked is cleared
     * first; setFloorMap sets it again once the image is loaded, which allows the desk markers to
     * be redrawn.
     */
    @Override
    public void onChildItemClick(DeskDBModel deskDBModel) {
        imgListOrMap.setImageResource(R.drawable.list_icon);
        llListView.setVisibility(View.GONE);
        rlMapView.setVisibility(View.VISIBLE);
        isListVisible = false;
        isFromMeetingLink = false;
        isRoomPointerClicked = false;
        loadMapView();
        showSelectedDesk(deskDBModel.getDESK_ID());

    }

    /**
     * Stores the expanded desk group so enableDeskMode can reopen it after a refresh.
     */
    @Override
    public void onHeaderClickPosition(int position) {
        Log.d("DESK", "Desk header position" + position);
        mSelectedDeskGroupPosition = position;
    }

    /**
     * Orders buildings by ascending distance; setDefaultBuilding takes the first after sorting.
     */
    class SortBuildingDistance implements Comparator<MapBuilding> {
        // Used for sorting in ascending order of distance
        public int compare(MapBuilding left, MapBuilding right) {
            return Float.compare(left.getDistance(), right.getDistance());
        }
    }
}
