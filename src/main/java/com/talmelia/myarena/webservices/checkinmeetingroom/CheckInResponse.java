/*
 * Callback contract for room check-in: onSuccess receives the request's own CheckInModel filled in
 * from the reply.
 */
package com.talmelia.myarena.webservices.checkinmeetingroom;

import com.talmelia.myarena.model.CheckInModel;
import com.android.volley.VolleyError;

public interface CheckInResponse {
    void onSuccess(CheckInModel mCheckInModel);
    void onError(VolleyError error);
}
