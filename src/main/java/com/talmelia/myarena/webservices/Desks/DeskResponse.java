/*
 * Result callback for getDesks: the flattened desk list on success, else the Volley error.
 */
package com.talmelia.myarena.webservices.Desks;

import com.talmelia.myarena.model.DeskDBModel;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface DeskResponse {
    void onSuccess(ArrayList<DeskDBModel> deskList);
    void onError(VolleyError error);
}
