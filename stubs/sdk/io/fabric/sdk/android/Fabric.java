// Stand-in for the Fabric SDK, which no registry here serves: it takes the kits it is given and
// starts no crash reporting.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
