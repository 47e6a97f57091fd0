// Stand-in for Google's User Messaging Platform (consent SDK; not served by any registry reachable here): no consent form is shown on this machine, so there is no consent to keep or reset.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation = new ConsentInformation() {
        @Override
        public void reset() {
            // No consent was gathered, so there is nothing to forget.
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }
}
