package com.talmelia.myarena.webservices.submitsurveyresponse;

import com.android.volley.VolleyError;

/**
 * Custom Callback interface for my Volley requests
 */
public interface SurveyResponse {
    /**
     * Called when a response is received.
     * @param stringResponse
     */
    void onSuccess(String stringResponse);

    /**
     * Called when error has occurred.
     * @param error
     */
    void onError(VolleyError error);
}
