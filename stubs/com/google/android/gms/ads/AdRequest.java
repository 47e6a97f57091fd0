// Stand-in for Google Mobile Ads (not served by any registry reachable here): no ad is ever served, every load reports "failed to load".
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
