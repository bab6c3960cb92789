// Stand-in for the Fabric SDK, which no registry here serves: it keeps the kits it is given and
// starts no crash reporting.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
