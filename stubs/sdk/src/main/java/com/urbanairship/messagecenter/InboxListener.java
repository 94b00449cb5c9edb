// Stand-in for the Airship (Urban Airship) Message Center: told when the inbox changes.
package com.urbanairship.messagecenter;

public interface InboxListener {
    void onInboxUpdated();
}
