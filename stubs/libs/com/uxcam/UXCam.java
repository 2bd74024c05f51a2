// Stand-in for the UXCam SDK (not served by any registry): only the members this app calls; no session is recorded.
package com.uxcam;

public final class UXCam {

    private UXCam() {
    }

    public static void startWithKey(String appKey, String buildIdentifier) {
    }

    public static void tagUsersName(String userName) {
    }
}
