/*
 * Receives the bus stop fetch result: category-keyed stop lists, or a VolleyError on failure.
 */
package com.talmelia.myarena.webservices.fetchbusstops;

import com.talmelia.myarena.model.BusStopsModel;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

public interface StopsResponse {
    void onSuccess(HashMap<String, ArrayList<BusStopsModel>> busStopsList);

    void onError(VolleyError error);
}
