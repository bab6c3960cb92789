/*
 * Callback contract for extend or check-out requests: response code or error.
 */
package com.talmelia.myarena.webservices.extend_ckeckout_meetingroom;

import com.android.volley.VolleyError;

public interface ExtendAndCheckOutResponse {
    void onSuccess(String response);
    void onError(VolleyError error);
}
