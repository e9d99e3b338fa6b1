// Stand-in for the Google Mobile Ads SDK (no registry serves it): called members only, every load reports failure.
package com.google.android.gms.ads;

public class LoadAdError {
    public String getMessage() {
        return "No ad config.";
    }
}
