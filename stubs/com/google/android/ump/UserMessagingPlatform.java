// Stand-in for Google's User Messaging Platform (consent SDK; not served by any registry reachable here): keeps the consent state in memory.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation = new ConsentInformation() {
        @Override
        public void reset() {
            // Nothing was gathered on this machine, so there is nothing to forget.
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }
}
