// Stand-in for the Airship (Urban Airship) Message Center: the inbox, kept in memory.
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inbox {
    private final List<Message> messages = new ArrayList<>();
    private final List<InboxListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(InboxListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    /** The messages, newest (last delivered) first. */
    public synchronized List<Message> getMessages() {
        List<Message> copy = new ArrayList<>(messages);
        Collections.reverse(copy);
        return copy;
    }

    public synchronized int getUnreadCount() {
        int unread = 0;
        for (Message message : messages) {
            if (!message.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    /**
     * Messages enter the inbox only here, each stamped with the current time. Airship's inbox is
     * filled by fetching messages from its server.
     */
    Message add(String messageId, String title) {
        Message message = new Message(this, messageId, title, new Date());
        synchronized (this) {
            messages.add(message);
        }
        changed();
        return message;
    }

    void markRead(String messageId) {
        boolean found = false;
        synchronized (this) {
            for (Message message : messages) {
                if (message.getMessageId().equals(messageId) && !message.isRead()) {
                    message.markRead();
                    found = true;
                }
            }
        }
        if (found) {
            changed();
        }
    }

    void delete(Message message) {
        boolean removed;
        synchronized (this) {
            removed = messages.remove(message);
        }
        if (removed) {
            changed();
        }
    }

    /** Tells the listeners on the main thread. */
    private void changed() {
        Runnable notify = () -> {
            for (InboxListener listener : listeners) {
                listener.onInboxUpdated();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
