/*
 * An immutable record of one queued balance request. Every field is set once in the constructor
 * and only read afterwards, so a queued entry cannot change while it waits. It is neither parsed
 * by Jackson nor Parcelable.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.ResultReceiver;

/**
 * One balance request in the queue: the line, the key the answer is stored under, when it was asked and who gets the answer.
 */
public class UBIServiceRequest {
    private String min;
    private String esn;
    private String requestKey;
    private long requestTimeStamp;
    private ResultReceiver receiver;

    /**
     * No argument is checked; a null receiver or key is stored as given.
     */
    public UBIServiceRequest(String min, String esn, String requestKey, long requestTimeStamp, ResultReceiver receiver) {
        this.min = min;
        this.esn = esn;
        this.requestKey = requestKey;
        this.requestTimeStamp = requestTimeStamp;
        this.receiver = receiver;
    }

    public String getMin() {
        return min;
    }

    public String getEsn() {
        return esn;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public ResultReceiver getReceiver() {
        return receiver;
    }
}
