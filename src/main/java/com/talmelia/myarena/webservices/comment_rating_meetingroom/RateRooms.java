/*
 * Submits a room rating and comment as a JSON POST and returns the server's response code string
 * through RatingResponse. The reply is read by RatingParser, and a parse failure is passed on as a
 * VolleyError. One shared instance is created on first use.
 */
package com.talmelia.myarena.webservices.comment_rating_meetingroom;

import android.content.Context;

import com.talmelia.myarena.model.RatingModel;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class RateRooms {
    private static RateRooms mInstance;

    private static Context mCtx;
    private RateRooms(Context context) {
        mCtx=context;
    }
    /**
     * Only the first context passed in is stored in mCtx.
     */
    public static synchronized RateRooms getInstance(Context context) {
        if(mInstance==null) {
            mInstance=new RateRooms(context);
        }
        return mInstance;
    }
    /**
     * The request uses the mContext parameter. The shared mCtx is not read here.
     */
    public void postRatingRooms(Context mContext,String URL, RatingModel mRatingModel, final RatingResponse CallBack) {
        try {
            JSONObject jsonbody = new JSONObject();
            jsonbody.put("room_id",mRatingModel.getRoom_id());
            // If getRating returns a fractional type, the cast drops the fraction, so 4.7 is sent
            // as 4.
            jsonbody.put("rating",(int)mRatingModel.getRating());
            jsonbody.put("comments",mRatingModel.getComments());
            APIManager.getInstance(mContext).postJsonObjectRequest(mContext, URL, jsonbody, new VolleyCallback() {


                @Override
                public void onSuccess(JSONObject result) {
                    try {
                        // Passes on the raw response code, whether or not it means success, so the
                        // caller must compare it itself.
                        CallBack.onSuccess(new RatingParser().getResponse(result));
                    } catch (Exception e) {
                        // Missing response key ends up here as an error, not a success.
                        CallBack.onError(new VolleyError(e));

                    }
                }

                @Override
                public void onError(VolleyError error) {
                    CallBack.onError(error);
                }
            });
        }
        catch (Exception e) {

        }

    }
}
