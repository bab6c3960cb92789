/*
 * Callback for an image request: the Bitmap on success, else the VolleyError.
 */
package com.talmelia.myarena.webservices;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

public interface VolleyCallbackImage {
    void onSuccess(Bitmap result);
    void onError(VolleyError error);
}
