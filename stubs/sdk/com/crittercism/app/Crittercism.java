// Stand-in for the Crittercism crash-reporting SDK, which no registry here serves: it reports nothing.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
    public static void initialize(Context context, String appId) {
    }
}
