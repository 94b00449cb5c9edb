package com.selnonia.generic.myaccountservices.agecompliance;

/**
 * Receives each outcome, the last response JSON and the stored endpoint.
 */
public interface IAgeAudit {
    void onRecord(AgeVerifiedStatus status, String data, String auditEndpoint);

}
