/*
 * Loads the building list with a GET through APIManager, parses it with BuildingParser and passes
 * the list or an error to BuildingResponse. Parse exceptions are wrapped as a VolleyError. The
 * instance is created once and shared.
 */
package com.talmelia.myarena.webservices.fetchbuilding;

import android.content.Context;

import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class BuildingDetails {
    private static BuildingDetails mInstance;
    private static Context mCtx;


    private BuildingDetails(Context context) {
        mCtx=context;
    }
    /**
     * The first caller's context is the one kept in mCtx.
     */
    public static synchronized BuildingDetails getInstance(Context context) {
        if(mInstance==null) {
            mInstance=new BuildingDetails(context);
        }
        return mInstance;
    }
    /**
     * No request body is sent. The URL alone identifies what to fetch.
     */
    public void getBuildings(Context mContext,String URL,final BuildingResponse CallBack) {
        APIManager.getInstance(mContext).getJsonObjectRequest(mContext, URL, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    CallBack.onSuccess(new BuildingParser().getBuildings(result));
                } catch (Exception e) {
                    // Unlike the bus schedule path, parse failures go to onError rather than to
                    // onSuccess with null.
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
