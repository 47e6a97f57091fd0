// Stand-in for Google's User Messaging Platform (consent SDK; not served by any registry reachable here): no consent form is shown on this machine, so there is no consent to keep or reset.
package com.google.android.ump;

public interface ConsentInformation {

    void reset();
}
