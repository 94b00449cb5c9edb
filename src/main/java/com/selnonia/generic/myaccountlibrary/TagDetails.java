/*
 * A plain bean holding one line's min, esn, nickName and preference for the notification service.
 */
package com.selnonia.generic.myaccountlibrary;

/**
 * One line's push-notification preference (on or off) as sent to the notification service.
 */
public class TagDetails {

    private String min;
    private String esn;
    private String nickName;
    /**
     * True means notifications are on for this line, false means off. It is false until set.
     */
    private boolean preference;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isPreference() {
        return preference;
    }

    public void setPreference(boolean preference) {
        this.preference = preference;
    }
}
