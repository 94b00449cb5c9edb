/*
 * A checked exception: the message goes to Exception, while the server's code and description sit
 * in their own final fields and are read back through the getters.
 */
package com.selnonia.generic.myaccountlibrary;

/**
 * A service error with the server's error code and description, carried as the cause of a failed
 * request (BaseUIActivity reads code 10515 from it).
 */
public class CustomException extends Exception {

    private final String error;
    private final String errorDescription;

    public CustomException(String message, String error, String errorDescription) {
        super(message);
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
