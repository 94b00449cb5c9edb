/*
 * A checked exception, so callers must catch or declare it; its message is the only detail it
 * carries.
 */
package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.exception;

/** The signed-in user has no valid token of the kind a request or a web page needs. */
public class InvalidTokenTypeException extends Exception {
    public InvalidTokenTypeException(String message) {
        super(message);
    }
}
