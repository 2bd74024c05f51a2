// Stand-in for the Fabric SDK (not served by any registry): only the members this app calls.
// Kits are accepted; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
