// Stand-in for the Facebook Audience Network SDK (no registry serves it): called members only, no ad is ever served.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
