/*
 * Walks the shared Message Center inbox and calls delete() on each message it lists; an empty
 * inbox leaves nothing to do.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

/**
 * The push notifications kept in the Message Center inbox.
 */
public class UrbanNotificationUtilities {

    /** Deletes every message of the inbox (the account's notifications are reset). */
    public static void deleteNotifications() {
        for (Message message : MessageCenter.shared().getInbox().getMessages()) {
            message.delete();
        }
    }
}
