/*
 * Callback contract for building requests: the parsed list, which is empty but not null when the
 * code is not a success, or an error.
 */
package com.talmelia.myarena.webservices.fetchbuilding;

import com.talmelia.myarena.model.Buildings;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public interface BuildingResponse {
    void onSuccess(ArrayList<Buildings> mBuildingList);
    void onError(VolleyError error);
}
