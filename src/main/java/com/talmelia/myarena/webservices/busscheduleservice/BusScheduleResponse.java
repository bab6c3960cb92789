/*
 * Callback contract for bus schedule requests: onSuccess gets the parsed list, which may be null
 * if parsing failed, and onError gets the network error.
 */
package com.talmelia.myarena.webservices.busscheduleservice;

import com.talmelia.myarena.model.BusScheduleModel;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface BusScheduleResponse {
    void onSuccess(ArrayList<BusScheduleModel> busScheduleList);
    void onError(VolleyError error);
}
