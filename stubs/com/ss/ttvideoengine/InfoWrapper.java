// Stand-in for the video engine SDK's environment probe: lets the project's code run. It reports
// whether the common settings SDK is on the class path, which here means the project's own
// settings manager class can be loaded.
package com.ss.ttvideoengine;

public final class InfoWrapper {

    private InfoWrapper() {
    }

    public static boolean isCommonSDKExist() {
        try {
            Class.forName("com.alralin.nounsdk.proguard.settings.SettingsManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
