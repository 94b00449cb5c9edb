// Stand-in for the Airship (Urban Airship) Message Center: an in-memory inbox; no push service delivers to it.
package com.urbanairship.messagecenter;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    private final Inbox inbox = new Inbox();

    public static MessageCenter shared() {
        return INSTANCE;
    }

    public Inbox getInbox() {
        return inbox;
    }

    /** Opens the message: there is no message page here, so the message is marked read. */
    public void showMessageCenter(String messageId) {
        inbox.markRead(messageId);
    }

    /** Test hook, called only by tests: delivers a message to the inbox as a push would. */
    public static Message deliverMessage(String messageId, String title) {
        return INSTANCE.inbox.add(messageId, title);
    }
}
