/*
 * Immutable holder filled by Connection.httpPostRequest: the HTTP status plus the body read from
 * either the input or the error stream, so callers branch on the status.
 */
package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection;

/**
 * Status code and body of one OAuth call made by Connection.
 */
public class Response {
    private final int responseStatusCode;
    private final String responseString;

    public Response(int responseStatusCode, String responseString) {
        this.responseStatusCode = responseStatusCode;
        this.responseString = responseString;
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public String getResponseString() {
        return responseString;
    }
}
