// Stand-in for Google Mobile Ads (not served by any registry reachable here): no ad is ever served, every load reports "failed to load".
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
