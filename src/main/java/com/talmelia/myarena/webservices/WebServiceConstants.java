/*
 * Holds the REST endpoint strings and the MA_ status codes that the server returns under the
 * response_code key.
 */
package com.talmelia.myarena.webservices;

import com.talmelia.myarena.utils.common.Constants;

/**
 * Endpoint URLs and response codes. Every URL is built on BASE_URL, the site root of the
 * string resource base_url_myarena (Constants.BASE_URL) plus the REST path.
 */
public class WebServiceConstants {


    public static final String BASE_URL = Constants.BASE_URL + "MyArenaREST/rest/";
    public static final String FETCH_BUILDINGS = BASE_URL+"buildings";
    /**
     * Status codes are strings, so they are compared with equals, as getDeskCoordinates does with
     * SUCCESS_RESPONSE.
     */
    public static final String BADREQUEST = "MA_400";
    public static final String ERROR_NOT_FOUND_RESPONSE = "MA_404";
    public static final String ERROR_SERVER_DOWN_RESPONSE = "MA_500";
    public static final String SUCCESS_RESPONSE = "MA_200";
    public static final String SUCCESS_CHECKIN = "MA_201";
    public static final String CONFLICTS_ROOMCHECKIN = "MA_230";
    public static final String SUCCESS_ROOMCHECKOUT = "MA_204";
    /**
     * Constants ending in a slash, such as MEETINGROOM_URL, DESK_URL and FETCHSURVEYQUESTIONS,
     * form a full path only once a further path segment is appended.
     */
    public static final String MEETINGROOM_URL = BASE_URL+"meetingrooms/building/";
    public static final String DESK_URL = BASE_URL+"desk/building/";
    public static final String MEETINGROOMDETAILS = BASE_URL+"meetingroomdetails?os=android";
    public static final String CHECKIN_URL = BASE_URL+"checkin";
    /**
     * EXTENDMEETING_URL is CHECKIN_URL plus a slash and DESK_CHECKOUT_URL is DESK_CHECKIN_URL plus
     * a slash; only the slash variants take a trailing segment.
     */
    public static final String EXTENDMEETING_URL = BASE_URL+"checkin/";
    public static final String DESK_CHECKOUT_URL = BASE_URL+"desk/checkin/";
    public static final String DESK_CHECKIN_URL = BASE_URL+"desk/checkin";
    public static final String RESPONSE_KEY = "response_code";
    public static final String RATING_URL = BASE_URL+"rating";
    public static final String FETCHBUSSTOPS = BASE_URL+"stops";
    public static final String FETCHBUSSCHEDULE = BASE_URL+"fetchbusschedule";
    /**
     * Ends in a question mark so query parameters can follow, and FETCHACTIVE starts with an
     * ampersand to follow one. Example: FETCHALLSURVEYWITHID + "buildingId=1" + FETCHACTIVE yields
     * the same string as FETCHACTIVESURVEYWITHID.
     */
    public static final String FETCHALLSURVEYWITHID = BASE_URL+"surveys?";
    public static final String FETCHALLSURVEY = BASE_URL+"surveys";
    /**
     * The building id is fixed at 1 in this constant.
     */
    public static final String FETCHACTIVESURVEYWITHID = BASE_URL+"surveys?buildingId=1&status=ACTIVE";
    public static final String FETCHACTIVE = "&status=ACTIVE";
    public static final String FETCHACTIVESURVEY = BASE_URL+"surveys?status=ACTIVE";
    public static final String FETCHCLOSEDSURVEY = BASE_URL+"surveys?status=CLOSED";
    public static final String FETCHUPCOMINGSURVEY = BASE_URL+"surveys?status=UPCOMING";
    public static final String FETCHSURVEYQUESTIONS = BASE_URL+"survey/";
    /**
     * Like MEETINGROOMDETAILS, it carries a fixed os=android query parameter.
     */
    public static final String DESKMARKINGDETAILS = BASE_URL+"deskdetails?os=android";
    public static final String SUBMITSURVEY = BASE_URL+"survey/submit";

}
