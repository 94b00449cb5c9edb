/*
 * Holds only the device ID; with no setter or constructor, JSON mapping fills it.
 */
package com.selnonia.generic.myaccountnsa.model;

/**
 * The device part of a biometric token (its JSON, decoded by Utils.decodeBioToken).
 */
public class DeviceInfo {

    private String deviceID;

    public String getDeviceID() {
        return deviceID;
    }
}
