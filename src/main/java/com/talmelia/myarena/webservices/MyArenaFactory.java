/*
 * Lazily builds one RequestQueue, backed by a disk cache in the app cache's "volley" folder and a
 * HurlStack network, and starts it at construction. addToRequestQueue stamps a tag on each request
 * so cancelPendingRequests can drop all requests carrying it.
 */
package com.talmelia.myarena.webservices;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley request queue of the app. Requests added here carry a tag, so pending ones
 * can be cancelled together.
 */
public class MyArenaFactory {
    private static MyArenaFactory mInstance;
    private final RequestQueue mRequestQueue;

    private MyArenaFactory(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized MyArenaFactory getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyArenaFactory(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        // Replaces any tag the request already carried.
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
