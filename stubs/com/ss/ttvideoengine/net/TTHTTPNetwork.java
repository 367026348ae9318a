// Stand-in for the video engine SDK's HTTP layer: lets the project's code run. It keeps the retry
// settings it is given, for tests to read back.
package com.ss.ttvideoengine.net;

public final class TTHTTPNetwork {

    private static volatile int maxRetryTimeOut = -1;
    private static volatile int retryWhenFail = -1;

    private TTHTTPNetwork() {
    }

    public static void setMaxRetryTimeOut(int seconds) {
        maxRetryTimeOut = seconds;
    }

    public static int getMaxRetryTimeOut() {
        return maxRetryTimeOut;
    }

    /** Stores the switch (1 = retry a failed request) and tells whether retrying is now on. */
    public static boolean isRetryWhenFail(int open) {
        retryWhenFail = open;
        return open == 1;
    }

    public static boolean isRetryWhenFail() {
        return retryWhenFail == 1;
    }
}
