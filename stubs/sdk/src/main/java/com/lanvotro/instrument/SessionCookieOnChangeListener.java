// Stand-in for the LanvoTro session-analytics SDK: told the cookies of each new session.
package com.lanvotro.instrument;

public abstract class SessionCookieOnChangeListener {
    protected abstract void onChange(String sessionCookie, String userCookie);
}
