/*
 * Immutable outcome of one age check: either an error code, or a verified/blocked flag. Callers
 * should test hasError first.
 */
package com.selnonia.generic.myaccountservices.agecompliance;

public class AgeVerifiedStatus  {
    private boolean isVerified = false;
    private int errorCode;
    private boolean isError = true;

    /**
     * error status
     * @param errorCode
     */
    public AgeVerifiedStatus(int errorCode) {
        // isError stays true and isVerified stays false, so an error status never reads as
        // verified.
        this.errorCode = errorCode;
    }

    /**
     * verified/blocked status
     * @param isVerified (or (isBlocked)
     */
    public AgeVerifiedStatus(boolean isVerified){
        // getErrorCode returns 0 for these statuses because errorCode is never assigned.
        this.isVerified = isVerified;
        this.isError = false;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public boolean hasError() {
        if(this.isError){
            return true;
        }

        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
