/*
 * String tags naming each token kind; ROLIMITED_TOKEN's value is the mixed-case "ROLimited".
 */
package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection;

/**
 * The kinds of user token: RO (full access), RONS (no password step, e.g. after a reset) and
 * ROLIMITED (one-click flows, kept in the RO slot).
 */
public class OauthConstants {
    public static final String RO_TOKEN = "RO";
    public static final String RONS_TOKEN = "RONS";
    public static final String ROLIMITED_TOKEN = "ROLimited";
}
