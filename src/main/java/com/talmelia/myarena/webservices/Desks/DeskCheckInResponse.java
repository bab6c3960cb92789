/*
 * Result callback for a desk check-in: the filled CheckInModel on success, else the Volley error.
 */
package com.talmelia.myarena.webservices.Desks;

import com.talmelia.myarena.model.CheckInModel;
import com.android.volley.VolleyError;

public interface DeskCheckInResponse {
    void onSuccess(CheckInModel checkInModel);
    void onError(VolleyError error);
}
