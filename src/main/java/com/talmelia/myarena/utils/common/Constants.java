/*
 * Shared keys, limits and mutable global state for the app: intent and preference keys, broadcast
 * actions, survey question types, booking-time limits, and static fields the UI changes at
 * runtime. Static fields are set in declaration order when the class first loads. Several of them
 * read string resources through MyArenaApp.getInstance(), so the class must not be touched before
 * that instance exists. CommonUtils relies on DESK_NOTIF_ID, ROOM_NOTIF_ID, NOTIFICATIONID,
 * ALARMINTENT, ROOM_EXTEND and DESK_EXTEND to schedule, show and cancel reminders.
 */
package com.talmelia.myarena.utils.common;

import com.talmelia.myarena.R;
import com.talmelia.myarena.model.DeskDBModel;
import com.talmelia.myarena.model.RoomModel;

public class Constants {
    //Module list
    public static final String MEETING_ROOMS_NAVITEM = "MEETING ROOMS";
    public static final String DESKS_NAVITEM = "DESKS";
    public static final String TRANSPORTATION_NAVITEM = "TRANSPORTATION";
    public static final String SURVEY_NAVITEM = "EVALUATION";
    public static final String ABOUT_NAVITEM = "ABOUT US";
    //Shared Preferences Constants
    public static final String FIRSTLAUNCHAPP = "firstLaunch";
    public static final String KEYCLICTTRACKER = "ClickTracker";
    // intent extras
    public static final String MODULEHEADING = "ModuleHeading";
    public static final String USER_LOCATION = "user_location";
    //Surveys related Constants
    public static final String SURVEYLOADEDJSON = "surveyLoadedJSON";
    public static final String SURVEYACTIVEJSON = "Survey_JSON";
    public static final String SURVEYCLOSEDJSON = "Survey_Closed_JSON";
    public static final String SUBMITTEDSURVEYID = "submittedSurveyID";
    public static final String SURVEYQUESTIONS = "surveyQuestions";
    public static final String MEETINNGTOBOOKED = "meetingToBooked";
    //other public variables
    public static final String FACILITIES_AVAILABLE = "facilities";
    public static final String DESTINATIONFROM = "DestinationFrom";
    public static final String DESTINATIONFROMID = "DestinationFromID";
    public static final String DESTINATIONTO = "DestinationTo";
    public static final String DESTINATIONTOID = "DestinationToID";
    public static final String DEPARTTIME = "DepartTime";
    public static final String NAVIGATION_TITLE = "Navigation Title";
    // circular progress bar defaults
    public static final int defaultDeskMinuteValue = 240;
    public static final int maximumDeskMinuteValue = 480;
    public static final int minimumDeskMinuteValue = 120;
    public static final int maximumRoomMinuteValue = 120;
    public static final int minimumDeskExtendMinute = 60;
    public static final String BUILDING_CHANGED = "com.talmelia.myarena.BUILDING_CHANGE";
    public static final String LOCATION_DETECTED = "com.talmelia.myarena.LOCATION_DETECTED";
    public static final String CHECK_IN_EXTEND_REMINDER = "com.talmelia.myarena.CHECK_IN_EXTEND_REMINDER";
    /**
     * Shared preference keys for the request code of the last scheduled desk or room reminder.
     */
    public static final String DESK_NOTIF_ID = "desk_notif_id";
    public static final String ROOM_NOTIF_ID = "room_notif_id";
    /**
     * Same number as NOTIFICATIONID, but the two are used for unrelated things and do not
     * conflict.
     */
    public static final int PERMISSION_REQUEST = 1001;
    /**
     * Public non-final statics are mutable global state shared by every screen, reset only when
     * the process restarts.
     */
    public static boolean DESKMODE = false;
    public static String CHECKOUTROOMNAME = null;
    public static DeskDBModel CHECKOUTDESKMODEL = null;
    public static RoomModel CHECKOUTROOMMODEL = null;
    public static String URLSCHEME = "myarenaapp://";
    /**
     * Loaded from resources when the class initializes. MEETINGLINK is built from it further down,
     * so it must stay declared above MEETINGLINK, or the link would start with "null".
     */
    public static String BASE_URL = MyArenaApp.getInstance().getApplicationContext().getResources().getString(R.string.base_url_myarena);
    /**
     * Intent extra keys that createNotification and sendNotification set to 1 to tell
     * MainTabAcivity which booking to offer to extend.
     */
    public static String ROOM_EXTEND = "ROOM_EXTEND";
    public static String DESK_EXTEND = "DESK_EXTEND";
    public static String PREFRENCEFILE = "MyPref";
    public static String FORGROUND = "forground";
    public static String INTENTID = "com.talmelia.myarena.MeetingTrigger";
    public static String HTTPTAG = "MeetingRooms";
    public static String ALARMINTENT = "com.talmelia.myarena.START_ALARM";
    public static int isFirstMapLoad = 0; // This is to be 0 for first time and one for later
    /**
     * Fixed id of the immediate notification, so sendNotification replaces its own earlier
     * notification and cancelNotification removes it.
     */
    public static int NOTIFICATIONID = 1001;
    //Survey Questions Type Constants
    public static final String SURVEYMESSAGE = "MESSAGE";
    public static final String SURVEYOPENTEXT = "OPEN_TEXT";
    public static final String SURVEYYESNO = "YES_NO";
    public static final String SURVEYSMILEY = "SMILEY";
    public static final String SURVEYLIKERTSCALE = "LIKERT_SCALE";
    public static final String SURVEYRATING = "RATING";
    public static final String SURVEYMULTIPLECHOICE = "MULTIPLE_CHOICE";
    public static final String SURVEYMULTIPLECHOICEIMAGES = "MULTIPLE_CHOICE_IMAGES";
    public static final String SURVEYSLIDER = "SLIDER";
    public static final String SURVEYMATRIX = "MATRIX";
    public static final String SURVEYADVANCEDSCORE = "ADVANCED_SCORE";
    public static final String SURVEYADVANCEDRANKING = "ADVANCED_RANKING";
    public static final String SURVEYADVANCEDSUMMATORY = "ADVANCED_SUMMATORY";
    // Api Constants
    public static final String FLURRY_APIKEY = MyArenaApp.getInstance().getApplicationContext().getResources().getString(R.string.flurry_api_key);
    public static final String CRITTERCISM_APP_ID = MyArenaApp.getInstance().getApplicationContext().getResources().getString(R.string.crittercism_app_id);
    public static String MEETINGHOST = "myarenaapp.meeting.com";
    /**
     * Meeting invite link prefix; the room name is appended after "rname=".
     */
    public static String MEETINGLINK = Constants.BASE_URL + "MyArenaREST/meetinginvite?rname=";
    public static int SELECTEDBUILDINGID = 1;
    public static int PREVIOUSMODULE = 0;
    public static int MATRIXLASTQUESTION = 0;

}
