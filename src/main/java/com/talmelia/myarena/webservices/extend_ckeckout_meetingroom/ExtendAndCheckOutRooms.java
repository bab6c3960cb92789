/*
 * Sends a PUT carrying only a new end time, used both to extend a room booking and to check out,
 * with the URL telling the two apart. The reply's response code is read by ExtendAndCheckOutParser
 * and passed to ExtendAndCheckOutResponse. Parse failures become a VolleyError. The class is a
 * lazily created shared instance that keeps its first Context.
 */
package com.talmelia.myarena.webservices.extend_ckeckout_meetingroom;

import android.content.Context;

import com.talmelia.myarena.model.CheckInModel;
import com.talmelia.myarena.webservices.APIManager;
import com.talmelia.myarena.webservices.VolleyCallback;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ExtendAndCheckOutRooms {

        private static ExtendAndCheckOutRooms mInstance;

        private static Context mCtx;
        private ExtendAndCheckOutRooms(Context context) {
            mCtx=context;
        }
        public static synchronized ExtendAndCheckOutRooms getInstance(Context context) {
            if(mInstance==null) {
                mInstance=new ExtendAndCheckOutRooms(context);
            }
            return mInstance;
        }
        /**
         * Only getEnd_time is read from mCheckInModel. Room and start time are not sent.
         */
        public void putExtendorCheckoutRooms(Context mContext, String URL, CheckInModel mCheckInModel, final ExtendAndCheckOutResponse CallBack) {
            try {
                JSONObject jsonbody=new JSONObject();
                jsonbody.put("end_time",mCheckInModel.getEnd_time());
                // Uses PUT rather than the POST used for check-in.
                APIManager.getInstance(mContext).putJsonObjectRequest(mContext, URL, jsonbody, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            CallBack.onSuccess(new ExtendAndCheckOutParser().getResponse(result));
                        } catch (Exception e) {
                            // Reports a missing response key through onError, so onSuccess always
                            // gets a non-null code string.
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
