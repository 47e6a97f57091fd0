// Stand-in for Google's User Messaging Platform (consent SDK; not served by any registry reachable here): keeps the consent state in memory.
package com.google.android.ump;

public interface ConsentInformation {

    void reset();
}
