package com.talmelia.myarena.webservices.getmeetingrooms;

import com.talmelia.myarena.model.BuildingModel;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/*Custom Callback interface for my Volley requests */
public interface MeetingResponse {
    /**
     * Called when a respone is received.
     * @param mbuildingList
     */
    void onSuccess(ArrayList<BuildingModel> mbuildingList);
    /**
     * Called when error has occured.
     * @param error
     */
    void onError(VolleyError error);
}
