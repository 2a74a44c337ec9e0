// Stand-in for Meta Audience Network's settings (not served here): keeps the test-mode switch.
package com.facebook.ads;

public final class AdSettings {
    private static boolean testMode;

    private AdSettings() {}

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
