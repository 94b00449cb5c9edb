// Stand-in for the Airship (Urban Airship) Message Center: a message in the inbox.
package com.urbanairship.messagecenter;

import java.util.Date;

public class Message {
    private final Inbox inbox;
    private final String messageId;
    private final String title;
    private final Date sentDate;
    private volatile boolean read;

    Message(Inbox inbox, String messageId, String title, Date sentDate) {
        this.inbox = inbox;
        this.messageId = messageId;
        this.title = title;
        this.sentDate = sentDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return new Date(sentDate.getTime());
    }

    public boolean isRead() {
        return read;
    }

    void markRead() {
        read = true;
    }

    /** Takes the message out of the inbox. */
    public void delete() {
        // This only removes the message from the in-memory inbox. Airship's delete also reports
        // the deletion to its server.
        inbox.delete(this);
    }

    @Override
    public String toString() {
        return messageId + " " + title;
    }
}
