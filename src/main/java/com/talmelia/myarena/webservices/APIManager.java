/*
 * Single instance holding the application context. Each JSON method passes a Volley method
 * constant to sendJsonObjectRequest, with a null body for GETs. The floor map goes through an
 * ImageRequest instead. Every request joins MyArenaFactory's queue under Constants.HTTPTAG, so
 * cancelPendingRequests with that tag drops them together.
 */
package com.talmelia.myarena.webservices;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmelia.myarena.utils.common.Constants;

import org.json.JSONObject;

/**
 * Builds the app's Volley requests. Every reply body, whatever its response_code, reaches
 * VolleyCallback.onSuccess on the main thread; only Volley errors reach onError.
 */
public class APIManager {
    private static APIManager mInstance;
    private final Context mCtx;

    private APIManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot each build an instance. Contexts passed after the first
     * are ignored, and only the first one's application context is kept.
     */
    public static synchronized APIManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new APIManager(context);
        }
        return mInstance;
    }

    public void getJsonObjectRequest(Context context, String url, VolleyCallback callback) {
        sendJsonObjectRequest(Request.Method.GET, url, null, callback);
    }

    /**
     * The url ends in "/" and the id is appended to it.
     */
    public void getJsonObjectRequest(Context context, String url, int id, VolleyCallback callback) {
        // The id is appended as text: ".../rooms/" and 9002 give ".../rooms/9002".
        sendJsonObjectRequest(Request.Method.GET, url + id, null, callback);
    }

    public void postJsonObjectRequest(Context context, String url, JSONObject body, VolleyCallback callback) {
        sendJsonObjectRequest(Request.Method.POST, url, body, callback);
    }

    public void putJsonObjectRequest(Context context, String url, JSONObject body, VolleyCallback callback) {
        sendJsonObjectRequest(Request.Method.PUT, url, body, callback);
    }

    public void loadFloorMapFromServer(String url, final VolleyCallbackImage callback) {
        // A max width and height of 0 ask Volley for the bitmap at its decoded size, so the scale
        // type has nothing to fit. ARGB_8888 keeps full colour with alpha.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                callback.onSuccess(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
        MyArenaFactory.getInstance(mCtx).addToRequestQueue(request, Constants.HTTPTAG);
    }

    private void sendJsonObjectRequest(int method, String url, JSONObject body, final VolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
        MyArenaFactory.getInstance(mCtx).addToRequestQueue(request, Constants.HTTPTAG);
    }
}
