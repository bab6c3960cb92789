/*
 * Callback contract for rating requests: response code string or network error.
 */
package com.talmelia.myarena.webservices.comment_rating_meetingroom;

import com.android.volley.VolleyError;

public interface RatingResponse {
    void onSuccess(String response);
    void onError(VolleyError error);
}
