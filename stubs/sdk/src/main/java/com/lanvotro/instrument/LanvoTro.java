// Stand-in for the LanvoTro session-analytics SDK: no analytics service here; start() opens a session with local cookies.
package com.lanvotro.instrument;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanvoTro {
    private static final List<SessionCookieOnChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile String sessionCookie;
    private static volatile String userCookie;
    private final String userId;

    private LanvoTro(String userId) {
        this.userId = userId;
    }

    /** subscription: the analytics account; userId: the user's id, which becomes the user cookie. */
    public static LanvoTro initialize(String subscription, String userId, Context context) {
        return new LanvoTro(userId);
    }

    public LanvoTro withBrowserName(String browserName) {
        return this;
    }

    /** Opens a new session and tells the listeners its cookies. */
    public void start() {
        userCookie = userId == null || userId.isEmpty() ? UUID.randomUUID().toString() : userId;
        sessionCookie = UUID.randomUUID().toString();
        for (SessionCookieOnChangeListener listener : listeners) {
            listener.onChange(sessionCookie, userCookie);
        }
    }

    /** The listener hears of each later session, and at once of the open one. */
    public static void addSessionCookieOnChangeListener(SessionCookieOnChangeListener listener) {
        listeners.add(listener);
        if (sessionCookie != null) {
            listener.onChange(sessionCookie, userCookie);
        }
    }
}
