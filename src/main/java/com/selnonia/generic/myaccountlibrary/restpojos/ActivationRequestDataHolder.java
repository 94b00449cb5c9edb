/*
 * Carries what an activation or port flow collects between screens through Android's Parcelable.
 * This covers fifteen strings, two validated Device records, loyalty info and three flags. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order with the same
 * types. Reading is purely positional, so a field added to one side only shifts every later value
 * and corrupts the rebuilt object. Several flags have two getters or two setters over a single
 * field, so either name reaches the same value.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an activation flow has gathered so far, handed from screen to screen.
 */
public class ActivationRequestDataHolder implements Parcelable {
    /**
     * Android rebuilds instances through this static CREATOR, so it must stay public and named
     * CREATOR; newArray only sizes an array of nulls.
     */
    public static final Creator<ActivationRequestDataHolder> CREATOR = new Creator<ActivationRequestDataHolder>() {
        @Override
        public ActivationRequestDataHolder createFromParcel(Parcel in) {
            return new ActivationRequestDataHolder(in);
        }

        @Override
        public ActivationRequestDataHolder[] newArray(int size) {
            return new ActivationRequestDataHolder[size];
        }
    };
    /**
     * The setters only assign, with no checks, so any value, including null, reaches the parcel as
     * given.
     */
    private String activationElectronicSerialNumber;
    private String activationSimCardSerialNumber;
    private String activationZipCode;
    private String activationCarrier;
    private String activationCurrentMinNumber;
    private String promoCode;
    private String airTimePin;
    private String flowActionType;
    private String deviceStatusForAccountCreation;
    private String billingAccountId;
    private String productOrderEstmateZipCode;
    private String flowScenarioPinRequired;
    private String portCurrentSimCardSerialNumber;
    private String portFromElectronicSerialNumber;
    private String portCurrentBrand;
    /**
     * Both records are parcelled whole, so the read order inside Device must also stay in step
     * with its own write order.
     */
    private Device validatedESN;
    private Device validatedFromMin;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    /**
     * The three flags are parcelled last, one byte each, 1 for true and 0 for false.
     */
    private boolean loyaltyRewardsEnrolled;
    private boolean bridgePlanActive;
    private boolean multiLineAccount;

    /**
     * Starts with all strings and objects null and all flags false.
     */
    public ActivationRequestDataHolder() {
        //Empty
    }

    /**
     * Reads in exactly the order writeToParcel writes: fifteen strings, the two Device records,
     * the loyalty info, then three bytes. A null written by writeString comes back as null.
     */
    protected ActivationRequestDataHolder(Parcel in) {
        activationElectronicSerialNumber = in.readString();
        activationSimCardSerialNumber = in.readString();
        activationZipCode = in.readString();
        activationCarrier = in.readString();
        activationCurrentMinNumber = in.readString();
        promoCode = in.readString();
        airTimePin = in.readString();
        flowActionType = in.readString();
        deviceStatusForAccountCreation = in.readString();
        billingAccountId = in.readString();
        productOrderEstmateZipCode = in.readString();
        flowScenarioPinRequired = in.readString();
        portCurrentSimCardSerialNumber = in.readString();
        portFromElectronicSerialNumber = in.readString();
        portCurrentBrand = in.readString();
        // The class loader lets the Parcel build the nested Device through Device's own CREATOR; a
        // null written for validatedESN reads back as null.
        validatedESN = in.readParcelable(Device.class.getClassLoader());
        validatedFromMin = in.readParcelable(Device.class.getClassLoader());
        // The loyalty info is loaded with its own class's loader, since writeParcelable records
        // the nested object's class by name.
        loyaltyRewardsInfo = in.readParcelable(LoyaltyRewardsInfo.class.getClassLoader());
        // Any nonzero byte reads as true, so the 1 from writeToParcel gives true and 0 gives
        // false.
        loyaltyRewardsEnrolled = in.readByte() != 0;
        bridgePlanActive = in.readByte() != 0;
        multiLineAccount = in.readByte() != 0;
    }

    public String getActivationElectronicSerialNumber() {
        return activationElectronicSerialNumber;
    }

    public void setActivationElectronicSerialNumber(String activationElectronicSerialNumber) {
        this.activationElectronicSerialNumber = activationElectronicSerialNumber;
    }

    public String getActivationSimCardSerialNumber() {
        return activationSimCardSerialNumber;
    }

    public void setActivationSimCardSerialNumber(String activationSimCardSerialNumber) {
        this.activationSimCardSerialNumber = activationSimCardSerialNumber;
    }

    public String getActivationZipCode() {
        return activationZipCode;
    }

    public void setActivationZipCode(String activationZipCode) {
        this.activationZipCode = activationZipCode;
    }

    public String getActivationCarrier() {
        return activationCarrier;
    }

    public void setActivationCarrier(String activationCarrier) {
        this.activationCarrier = activationCarrier;
    }

    public String getActivationCurrentMinNumber() {
        return activationCurrentMinNumber;
    }

    public void setActivationCurrentMinNumber(String activationCurrentMinNumber) {
        this.activationCurrentMinNumber = activationCurrentMinNumber;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getAirTimePin() {
        return airTimePin;
    }

    public void setAirTimePin(String airTimePin) {
        this.airTimePin = airTimePin;
    }

    public String getFlowActionType() {
        return flowActionType;
    }

    public void setFlowActionType(String flowActionType) {
        this.flowActionType = flowActionType;
    }

    public String getDeviceStatusForAccountCreation() {
        return deviceStatusForAccountCreation;
    }

    public void setDeviceStatusForAccountCreation(String deviceStatusForAccountCreation) {
        this.deviceStatusForAccountCreation = deviceStatusForAccountCreation;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getProductOrderEstmateZipCode() {
        return productOrderEstmateZipCode;
    }

    public void setProductOrderEstmateZipCode(String productOrderEstmateZipCode) {
        this.productOrderEstmateZipCode = productOrderEstmateZipCode;
    }

    public String getFlowScenarioPinRequired() {
        return flowScenarioPinRequired;
    }

    public void setFlowScenarioPinRequired(String flowScenarioPinRequired) {
        this.flowScenarioPinRequired = flowScenarioPinRequired;
    }

    public String getPortCurrentSimCardSerialNumber() {
        return portCurrentSimCardSerialNumber;
    }

    public void setPortCurrentSimCardSerialNumber(String portCurrentSimCardSerialNumber) {
        this.portCurrentSimCardSerialNumber = portCurrentSimCardSerialNumber;
    }

    public String getPortFromElectronicSerialNumber() {
        return portFromElectronicSerialNumber;
    }

    public void setPortFromElectronicSerialNumber(String portFromElectronicSerialNumber) {
        this.portFromElectronicSerialNumber = portFromElectronicSerialNumber;
    }

    public String getPortCurrentBrand() {
        return portCurrentBrand;
    }

    public void setPortCurrentBrand(String portCurrentBrand) {
        this.portCurrentBrand = portCurrentBrand;
    }

    public Device getValidatedESN() {
        return validatedESN;
    }

    public void setValidatedESN(Device validatedESN) {
        this.validatedESN = validatedESN;
    }

    public Device getValidatedFromMin() {
        return validatedFromMin;
    }

    public void setValidatedFromMin(Device validatedFromMin) {
        this.validatedFromMin = validatedFromMin;
    }

    public LoyaltyRewardsInfo getLoyaltyRewardsInfo() {
        return loyaltyRewardsInfo;
    }

    public void setLoyaltyRewardsInfo(LoyaltyRewardsInfo loyaltyRewardsInfo) {
        this.loyaltyRewardsInfo = loyaltyRewardsInfo;
    }

    /**
     * isLoyaltyRewardsEnrolled and getIsloyaltyRewardsEnrolled return the same field, so callers
     * using either name see one value.
     */
    public boolean isLoyaltyRewardsEnrolled() {
        return loyaltyRewardsEnrolled;
    }

    public boolean getIsloyaltyRewardsEnrolled() {
        return loyaltyRewardsEnrolled;
    }

    /**
     * This is the only setter for loyaltyRewardsEnrolled, and both getters above read what it
     * stores.
     */
    public void setIsloyaltyRewardsEnrolled(boolean loyaltyRewardsEnrolled) {
        this.loyaltyRewardsEnrolled = loyaltyRewardsEnrolled;
    }

    /**
     * Like the loyalty flag, bridgePlanActive has two getters over one field.
     */
    public boolean isBridgePlanActive() {
        return bridgePlanActive;
    }

    public boolean getBridgePlanActive() {
        return bridgePlanActive;
    }

    public void setBridgePlanActive(boolean bridgePlanActive) {
        this.bridgePlanActive = bridgePlanActive;
    }

    public boolean isMultiLineAccount() {
        return multiLineAccount;
    }

    /**
     * setMultiLineAccount and setIsMultiLineAccount write the same field, so the last call wins
     * whichever name it used.
     */
    public void setMultiLineAccount(boolean multiLineAccount) {
        this.multiLineAccount = multiLineAccount;
    }

    public void setIsMultiLineAccount(boolean multiLineAccount) {
        this.multiLineAccount = multiLineAccount;
    }

    /**
     * Forgets the device checked so far, for a new serial number.
     */
    public void clearDeviceData() {
        // Drops the validated device, its SIM serial and its carrier. The entered serial number,
        // zip code, validatedFromMin, port data, promo code, PIN and flags all stay, so a caller
        // wanting a full reset must clear those itself.
        validatedESN = null;
        activationSimCardSerialNumber = null;
        activationCarrier = null;
    }

    /**
     * Returning 0 declares that no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract that the Parcel constructor reads back, and flags pass
     * through to the nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activationElectronicSerialNumber);
        dest.writeString(activationSimCardSerialNumber);
        dest.writeString(activationZipCode);
        dest.writeString(activationCarrier);
        dest.writeString(activationCurrentMinNumber);
        dest.writeString(promoCode);
        dest.writeString(airTimePin);
        dest.writeString(flowActionType);
        dest.writeString(deviceStatusForAccountCreation);
        dest.writeString(billingAccountId);
        dest.writeString(productOrderEstmateZipCode);
        dest.writeString(flowScenarioPinRequired);
        dest.writeString(portCurrentSimCardSerialNumber);
        dest.writeString(portFromElectronicSerialNumber);
        dest.writeString(portCurrentBrand);
        // writeParcelable records the object's class name before its contents, or a null marker,
        // and the reading side uses that to pick the CREATOR.
        dest.writeParcelable(validatedESN, flags);
        dest.writeParcelable(validatedFromMin, flags);
        dest.writeParcelable(loyaltyRewardsInfo, flags);
        // Booleans go out as one byte each through writeByte, 1 or 0, matched by the != 0 reads in
        // the constructor.
        dest.writeByte((byte) (loyaltyRewardsEnrolled ? 1 : 0));
        dest.writeByte((byte) (bridgePlanActive ? 1 : 0));
        dest.writeByte((byte) (multiLineAccount ? 1 : 0));
    }
}
