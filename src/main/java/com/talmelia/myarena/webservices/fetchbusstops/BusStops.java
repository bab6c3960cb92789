/*
 * Fetches bus stops through the shared APIManager and hands them to a StopsResponse as lists keyed
 * by category, as StopsParser builds them. Request failures and parse exceptions both reach the
 * caller's onError.
 */
package com.talmelia.myarena.webservices.fetchbusstops;

import android.content.Context;

import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class BusStops {

    private static BusStops mInstance;
    /**
     * Set only by the first getInstance call; getBusStops uses its own context argument instead.
     */
    private static Context mCtx;

    private BusStops(Context context) {
        mCtx = context;
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static synchronized BusStops getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BusStops(context);
        }
        return mInstance;
    }

    public void getBusStops(Context mContext, String URL, final StopsResponse CallBack) {

        APIManager.getInstance(mContext).getJsonObjectRequest(mContext, URL, new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {

                try {
                    CallBack.onSuccess(new StopsParser().getStops(result));

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, such as a missing key, is wrapped so callers handle it like
                    // a request error.
                    CallBack.onError(new VolleyError(e));
                }
            }

            @Override
            public void onError(VolleyError error) {
                CallBack.onError(error);
            }
        });
    }
}
