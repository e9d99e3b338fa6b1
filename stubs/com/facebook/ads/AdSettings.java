// Stand-in for the Facebook Audience Network SDK (no registry serves it): called members only, no ad is ever served.
package com.facebook.ads;

public class AdSettings {
    public static void setDebugBuild(boolean debugBuild) {
    }

    public static void clearTestDevices() {
    }
}
