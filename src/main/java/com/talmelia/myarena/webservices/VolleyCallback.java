/*
 * Callback for a JSON request: the JSONObject on success, else the VolleyError.
 */
package com.talmelia.myarena.webservices;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallback {
    void onSuccess(JSONObject result);
    void onError(VolleyError error);
}
