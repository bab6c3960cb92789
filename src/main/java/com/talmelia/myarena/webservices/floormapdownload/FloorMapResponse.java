package com.talmelia.myarena.webservices.floormapdownload;

import com.android.volley.VolleyError;

/*Custom Callback interface for my Volley requests */
public interface FloorMapResponse {
    /**
     * Called when a successful response is received.
     * @param result
     */
    void onSuccess(boolean result);
    /**
     * Called when an error has been occured while trying to send proces.
     * @param error
     */
    void onError(VolleyError error,String imageName);
}
