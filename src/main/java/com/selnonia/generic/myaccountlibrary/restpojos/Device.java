/*
 * Models one line of the account, as Jackson reads it from the account and device services and as
 * Android passes it between components through Parcelable. Jackson maps each private field by its
 * @JsonProperty key, skipping unknown keys and a key named stability. Fields without a setter are
 * filled only that way or from a parcel. The Parcel constructor and writeToParcel list the same 41
 * fields in the same order and types, and the nested Group and FlashMessage follow that pattern
 * for their own fields. Beyond plain accessors, setServicePlanId, hasMaskedEmail and
 * setDeviceDefaults hold the only logic.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

/**
 * A line (device) of the account as the account and device services describe it.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Device implements Parcelable {
    /**
     * Android rebuilds Device objects through this CREATOR, including those nested in
     * ActivationRequestDataHolder; it must stay public, static and named CREATOR.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
    /**
     * A key missing from the JSON leaves its String field null and its boolean or int field false
     * or 0.
     */
    @JsonProperty("deviceMin")
    private String deviceMin;
    @JsonProperty("deviceEsn")
    private String deviceEsn;
    @JsonProperty("deviceNickName")
    private String deviceNickName;
    @JsonProperty("deviceStatus")
    private String deviceStatus;
    @JsonProperty("deviceType")
    private String deviceType;
    @JsonProperty("lifecycleStatus")
    private String lifecycleStatus;
    /**
     * leaseStatus has only a getter, so it is set only by JSON mapping or by a parcel.
     */
    @JsonProperty("leaseStatus")
    private String leaseStatus;
    @JsonProperty("zipcode")
    private String zipcode;
    @JsonProperty("brand")
    private String brand;
    /**
     * This field has a setter but no getter, yet the field annotation still lets Jackson read and
     * write it, and it travels in the parcel.
     */
    @JsonProperty("securityPin")
    private String securityPin;
    /**
     * The key is spelled securityPintAvailable, and the JSON must match it exactly; the getter's
     * different name does not change the key.
     */
    @JsonProperty("securityPintAvailable")
    private boolean securityPintAvailable;
    /**
     * A missing key leaves these nested objects null, unlike setDeviceDefaults, which fills them
     * with empty instances.
     */
    @JsonProperty("sim")
    private Sim sim;
    @JsonProperty("group")
    private Group group;
    @JsonProperty("inGroup")
    private boolean inGroup;
    @JsonProperty("reservedLine")
    private boolean reservedLine;
    @JsonProperty("simRequired")
    private boolean simRequired;
    @JsonProperty("accountDetailsDefaultDevice")
    private boolean accountDetailsDefaultDevice;
    @JsonProperty("autoRefill")
    private boolean autoRefill;
    @JsonProperty("accountDetailsDevicePaymentSourceId")
    private String accountDetailsDevicePaymentSourceId;
    @JsonProperty("enrollmentEligibility")
    private boolean enrollmentEligibility;
    @JsonProperty("smartWatchActive")
    private boolean smartWatchActive;
    @JsonProperty("acpEnrolled")
    private boolean acpEnrolled;
    @JsonProperty("govtBenefitType")
    private String govtBenefitType;
    /**
     * This field is an int on the JSON side; setServicePlanId below takes text instead and turns
     * it into this int.
     */
    @JsonProperty("servicePlanId")
    private int servicePlanId;
    @JsonProperty("servicePlanName")
    private String servicePlanName;
    @JsonProperty("servicePlanDescription")
    private String servicePlanDescription;
    @JsonProperty("servicePlanDescription1")
    private String servicePlanDescription1;
    @JsonProperty("servicePlanDescription2")
    private String servicePlanDescription2;
    @JsonProperty("servicePlanDescription3")
    private String servicePlanDescription3;
    @JsonProperty("planPartNumber")
    private String planPartNumber;
    @JsonProperty("lastDayService")
    private String lastDayService;
    @JsonProperty("currentPlanEndDate")
    private String currentPlanEndDate;
    @JsonProperty("serviceEndDate")
    private String serviceEndDate;
    @JsonProperty("daysRemaining")
    private String daysRemaining;
    @JsonProperty("reserveCount")
    private int reserveCount;
    @JsonProperty("planPrice")
    private String planPrice;
    /**
     * This field is null when no message arrives, and writeParcelable and readParcelable carry
     * that null through.
     */
    @JsonProperty("deviceFlashMessage")
    private FlashMessage deviceFlashMessage;
    @JsonProperty("maskedEmail")
    private String maskedEmail;
    @JsonProperty("validatedDeviceAccountStatus")
    private String validatedDeviceAccountStatus;
    @JsonProperty("validateDeviceAccountId")
    private String validateDeviceAccountId;
    @JsonProperty("validateDeviceLoyaltyRewardsEnrolled")
    private boolean validateDeviceLoyaltyRewardsEnrolled;

    /**
     * Jackson creates instances through this no-argument constructor before filling the fields, so
     * it must remain.
     */
    public Device() {
        //Empty
    }

    /**
     * Reads in exactly writeToParcel's order: ten strings, a byte, the SIM and group, five bytes,
     * a string, three bytes, a string, an int, ten strings, an int, a string, the flash message,
     * three strings and a final byte. Any change must be made on both sides at the same position.
     */
    protected Device(Parcel in) {
        deviceMin = in.readString();
        deviceEsn = in.readString();
        deviceNickName = in.readString();
        deviceStatus = in.readString();
        deviceType = in.readString();
        lifecycleStatus = in.readString();
        leaseStatus = in.readString();
        zipcode = in.readString();
        brand = in.readString();
        securityPin = in.readString();
        securityPintAvailable = in.readByte() != 0;
        // Sim's class loader lets the Parcel find Sim's own CREATOR, and a null written for sim
        // reads back as null.
        sim = in.readParcelable(Sim.class.getClassLoader());
        group = in.readParcelable(Group.class.getClassLoader());
        inGroup = in.readByte() != 0;
        reservedLine = in.readByte() != 0;
        simRequired = in.readByte() != 0;
        accountDetailsDefaultDevice = in.readByte() != 0;
        autoRefill = in.readByte() != 0;
        accountDetailsDevicePaymentSourceId = in.readString();
        enrollmentEligibility = in.readByte() != 0;
        smartWatchActive = in.readByte() != 0;
        acpEnrolled = in.readByte() != 0;
        govtBenefitType = in.readString();
        // Read with readInt to match writeInt; reading any other type here would shift every later
        // field.
        servicePlanId = in.readInt();
        servicePlanName = in.readString();
        servicePlanDescription = in.readString();
        servicePlanDescription1 = in.readString();
        servicePlanDescription2 = in.readString();
        servicePlanDescription3 = in.readString();
        planPartNumber = in.readString();
        lastDayService = in.readString();
        currentPlanEndDate = in.readString();
        serviceEndDate = in.readString();
        daysRemaining = in.readString();
        reserveCount = in.readInt();
        planPrice = in.readString();
        deviceFlashMessage = in.readParcelable(FlashMessage.class.getClassLoader());
        maskedEmail = in.readString();
        validatedDeviceAccountStatus = in.readString();
        validateDeviceAccountId = in.readString();
        validateDeviceLoyaltyRewardsEnrolled = in.readByte() != 0;
    }

    public String getDeviceMin() {
        return deviceMin;
    }

    public void setDeviceMin(String deviceMin) {
        this.deviceMin = deviceMin;
    }

    public String getDeviceEsn() {
        return deviceEsn;
    }

    public void setDeviceEsn(String deviceEsn) {
        this.deviceEsn = deviceEsn;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLifecycleStatus() {
        return lifecycleStatus;
    }

    public void setLifecycleStatus(String lifecycleStatus) {
        this.lifecycleStatus = lifecycleStatus;
    }

    public String getLeaseStatus() {
        return leaseStatus;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSecurityPin(String securityPin) {
        this.securityPin = securityPin;
    }

    /**
     * The getter's name would give Jackson an extra property, isSecurityPintAvailable, so it is
     * ignored here; the field's own annotation still carries securityPintAvailable.
     */
    @JsonIgnore
    public boolean getIsSecurityPintAvailable() {
        return securityPintAvailable;
    }

    public Sim getSim() {
        return sim;
    }

    public void setSim(Sim sim) {
        this.sim = sim;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    /**
     * reservedLine and simRequired have no setters, so only JSON and parcels set them.
     */
    public boolean isReservedLine() {
        return reservedLine;
    }

    public boolean isSimRequired() {
        return simRequired;
    }

    public boolean getAccountDetailsDefaultDevice() {
        return accountDetailsDefaultDevice;
    }

    public void setAccountDetailsDefaultDevice(boolean accountDetailsDefaultDevice) {
        this.accountDetailsDefaultDevice = accountDetailsDefaultDevice;
    }

    public boolean getAutoRefill() {
        return autoRefill;
    }

    public void setAutoRefill(boolean autoRefill) {
        this.autoRefill = autoRefill;
    }

    public String getAccountDetailsDevicePaymentSourceId() {
        return accountDetailsDevicePaymentSourceId;
    }

    public void setAccountDetailsDevicePaymentSourceId(String accountDetailsDevicePaymentSourceId) {
        this.accountDetailsDevicePaymentSourceId = accountDetailsDevicePaymentSourceId;
    }

    public boolean isEnrollmentEligibility() {
        return enrollmentEligibility;
    }

    public void setEnrollmentEligibility(boolean enrollmentEligibility) {
        this.enrollmentEligibility = enrollmentEligibility;
    }

    public boolean isSmartWatchActive() {
        return smartWatchActive;
    }

    public void setSmartWatchActive(boolean smartWatchActive) {
        this.smartWatchActive = smartWatchActive;
    }

    /**
     * As with the security flag, Jackson would derive a second property from this getter's name,
     * so it is ignored and acpEnrolled is carried by the field alone.
     */
    @JsonIgnore
    public boolean isACPEnrolled() {
        return acpEnrolled;
    }

    /**
     * govtBenefitType has only this getter, so it comes only from JSON or a parcel.
     */
    public String getGovtBenefitType() {
        return govtBenefitType;
    }

    public int getServicePlanId() {
        return servicePlanId;
    }

    public String getServicePlanName() {
        return servicePlanName;
    }

    public void setServicePlanName(String servicePlanName) {
        this.servicePlanName = servicePlanName;
    }

    public String getServicePlanDescription() {
        return servicePlanDescription;
    }

    public void setServicePlanDescription(String servicePlanDescription) {
        this.servicePlanDescription = servicePlanDescription;
    }

    public String getServicePlanDescription1() {
        return servicePlanDescription1;
    }

    public void setServicePlanDescription1(String servicePlanDescription1) {
        this.servicePlanDescription1 = servicePlanDescription1;
    }

    public String getServicePlanDescription2() {
        return servicePlanDescription2;
    }

    public void setServicePlanDescription2(String servicePlanDescription2) {
        this.servicePlanDescription2 = servicePlanDescription2;
    }

    public String getServicePlanDescription3() {
        return servicePlanDescription3;
    }

    public void setServicePlanDescription3(String servicePlanDescription3) {
        this.servicePlanDescription3 = servicePlanDescription3;
    }

    public String getPlanPartNumber() {
        return planPartNumber;
    }

    public void setPlanPartNumber(String planPartNumber) {
        this.planPartNumber = planPartNumber;
    }

    public String getLastDayService() {
        return lastDayService;
    }

    public void setLastDayService(String lastDayService) {
        this.lastDayService = lastDayService;
    }

    public String getCurrentPlanEndDate() {
        return currentPlanEndDate;
    }

    public void setCurrentPlanEndDate(String currentPlanEndDate) {
        this.currentPlanEndDate = currentPlanEndDate;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public String getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(String daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    /**
     * planPrice is text with no setter; it is kept as sent, and no number parsing happens here.
     */
    public String getPlanPrice() {
        return planPrice;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public FlashMessage getDeviceFlashMessage() {
        return deviceFlashMessage;
    }

    /**
     * maskedEmail has no setter, and hasMaskedEmail below tests it.
     */
    public String getMaskedEmail() {
        return maskedEmail;
    }

    /**
     * These validation results have getters only, so they come only from JSON or a parcel.
     */
    public String getValidatedDeviceAccountStatus() {
        return validatedDeviceAccountStatus;
    }

    public String getValidateDeviceAccountId() {
        return validateDeviceAccountId;
    }

    public boolean isValidateDeviceLoyaltyRewardsEnrolled() {
        return validateDeviceLoyaltyRewardsEnrolled;
    }

    public void setValidateDeviceLoyaltyRewardsEnrolled(boolean validateDeviceLoyaltyRewardsEnrolled) {
        this.validateDeviceLoyaltyRewardsEnrolled = validateDeviceLoyaltyRewardsEnrolled;
    }

    /**
     * The id also comes back as text from the preferences; an empty text leaves it 0.
     */
    public void setServicePlanId(String servicePlanId) {
        // Null or "" gives 0, and other text goes to Integer.parseInt: "42" gives 42 and "-3"
        // gives -3. Text with spaces or letters, such as " 42" or "4a", throws
        // NumberFormatException to the caller.
        this.servicePlanId = servicePlanId == null || servicePlanId.isEmpty() ? 0 : Integer.parseInt(servicePlanId);
    }

    public boolean hasMaskedEmail() {
        // Returns true only for a non-null, non-empty string, so a string of spaces counts as
        // present.
        return maskedEmail != null && !maskedEmail.isEmpty();
    }

    /**
     * Empty texts, an empty SIM and group and no flash message, for a device not yet known.
     */
    public void setDeviceDefaults() {
        // Only the fields set below are reset. Everything else keeps its current value, such as
        // zipcode, brand, the flags, servicePlanId, planPrice and the end dates.
        deviceMin = "";
        deviceEsn = "";
        deviceNickName = "";
        deviceStatus = "";
        deviceType = "";
        servicePlanName = "";
        lastDayService = "";
        planPartNumber = "";
        // Because SIM and group are new empty instances, callers can use their getters without a
        // null check after this call, unlike after plain construction.
        sim = new Sim();
        group = new Group();
        // The flash message is cleared to null rather than to an empty instance, so its readers
        // still need a null check.
        deviceFlashMessage = null;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that there are no file descriptors among the contents.
        return 0;
    }

    /**
     * This order is the contract that the Parcel constructor reads back, and flags pass on to sim,
     * group and deviceFlashMessage.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceMin);
        dest.writeString(deviceEsn);
        dest.writeString(deviceNickName);
        dest.writeString(deviceStatus);
        dest.writeString(deviceType);
        dest.writeString(lifecycleStatus);
        dest.writeString(leaseStatus);
        dest.writeString(zipcode);
        dest.writeString(brand);
        dest.writeString(securityPin);
        // Booleans are written as one byte, 1 or 0, and read back with != 0.
        dest.writeByte((byte) (securityPintAvailable ? 1 : 0));
        dest.writeParcelable(sim, flags);
        dest.writeParcelable(group, flags);
        dest.writeByte((byte) (inGroup ? 1 : 0));
        dest.writeByte((byte) (reservedLine ? 1 : 0));
        dest.writeByte((byte) (simRequired ? 1 : 0));
        dest.writeByte((byte) (accountDetailsDefaultDevice ? 1 : 0));
        dest.writeByte((byte) (autoRefill ? 1 : 0));
        dest.writeString(accountDetailsDevicePaymentSourceId);
        dest.writeByte((byte) (enrollmentEligibility ? 1 : 0));
        dest.writeByte((byte) (smartWatchActive ? 1 : 0));
        dest.writeByte((byte) (acpEnrolled ? 1 : 0));
        dest.writeString(govtBenefitType);
        // Both int fields go through writeInt and are paired with readInt on the reading side.
        dest.writeInt(servicePlanId);
        dest.writeString(servicePlanName);
        dest.writeString(servicePlanDescription);
        dest.writeString(servicePlanDescription1);
        dest.writeString(servicePlanDescription2);
        dest.writeString(servicePlanDescription3);
        dest.writeString(planPartNumber);
        dest.writeString(lastDayService);
        dest.writeString(currentPlanEndDate);
        dest.writeString(serviceEndDate);
        dest.writeString(daysRemaining);
        dest.writeInt(reserveCount);
        dest.writeString(planPrice);
        // writeParcelable records the class name or a null marker, so a missing flash message
        // comes back as null.
        dest.writeParcelable(deviceFlashMessage, flags);
        dest.writeString(maskedEmail);
        dest.writeString(validatedDeviceAccountStatus);
        dest.writeString(validateDeviceAccountId);
        dest.writeByte((byte) (validateDeviceLoyaltyRewardsEnrolled ? 1 : 0));
    }

    /**
     * The group (shared or multi-line plan) a device belongs to.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class Group implements Parcelable {
        /**
         * Device's Parcel constructor uses this CREATOR when it reads group with readParcelable.
         */
        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel in) {
                return new Group(in);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };
        /**
         * Jackson maps these fields from the device's group object, and a missing key leaves null,
         * 0 or false.
         */
        @JsonProperty("groupId")
        private String groupId;
        @JsonProperty("groupName")
        private String groupName;
        @JsonProperty("type")
        private String type;
        /**
         * groupDeviceCount and numberOfLines are separate keys and separate ints, and nothing here
         * keeps them equal.
         */
        @JsonProperty("groupDeviceCount")
        private int groupDeviceCount;
        @JsonProperty("numberOfLines")
        private int numberOfLines;
        @JsonProperty("masterEsnStatus")
        private String masterEsnStatus;
        @JsonProperty("taxInclusive")
        private boolean taxInclusive;

        public Group() {
            //Empty
        }

        /**
         * Reads seven values in writeToParcel's order: three strings, two ints, a string and a
         * byte.
         */
        protected Group(Parcel in) {
            groupId = in.readString();
            groupName = in.readString();
            type = in.readString();
            groupDeviceCount = in.readInt();
            numberOfLines = in.readInt();
            masterEsnStatus = in.readString();
            taxInclusive = in.readByte() != 0;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * groupName, groupDeviceCount, numberOfLines and masterEsnStatus have getters only, so
         * they come from JSON or a parcel.
         */
        public String getGroupName() {
            return groupName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getGroupDeviceCount() {
            return groupDeviceCount;
        }

        public int getNumberOfLines() {
            return numberOfLines;
        }

        public String getMasterEsnStatus() {
            return masterEsnStatus;
        }

        public boolean isTaxInclusive() {
            return taxInclusive;
        }

        public void setTaxInclusive(boolean taxInclusive) {
            this.taxInclusive = taxInclusive;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must mirror the Parcel constructor above, so an added field goes
            // into both at the same position.
            dest.writeString(groupId);
            dest.writeString(groupName);
            dest.writeString(type);
            dest.writeInt(groupDeviceCount);
            dest.writeInt(numberOfLines);
            dest.writeString(masterEsnStatus);
            dest.writeByte((byte) (taxInclusive ? 1 : 0));
        }
    }

    /**
     * A notice the service attaches to a device; a hot one blocks the device's actions.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class FlashMessage implements Parcelable {
        /**
         * Device's Parcel constructor uses this CREATOR when it reads deviceFlashMessage.
         */
        public static final Creator<FlashMessage> CREATOR = new Creator<FlashMessage>() {
            @Override
            public FlashMessage createFromParcel(Parcel in) {
                return new FlashMessage(in);
            }

            @Override
            public FlashMessage[] newArray(int size) {
                return new FlashMessage[size];
            }
        };
        /**
         * flashText and flashHot have no setters, so they come only from the JSON keys or a
         * parcel; flashContinued can also be changed in code.
         */
        @JsonProperty("flashText")
        private String flashText;
        @JsonProperty("flashHot")
        private boolean flashHot;
        @JsonProperty("flashContinued")
        private boolean flashContinued;

        public FlashMessage() {
            //Empty
        }

        /**
         * Reads one string and two bytes, in writeToParcel's order.
         */
        protected FlashMessage(Parcel in) {
            flashText = in.readString();
            flashHot = in.readByte() != 0;
            flashContinued = in.readByte() != 0;
        }

        public String getFlashText() {
            return flashText;
        }

        public boolean getFlashHot() {
            return flashHot;
        }

        public boolean getFlashContinued() {
            return flashContinued;
        }

        /**
         * This is the only setter in FlashMessage, so flashContinued is the one value a caller can
         * change after mapping.
         */
        public void setFlashContinued(boolean flashContinued) {
            this.flashContinued = flashContinued;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the Parcel constructor: text first, then hot, then continued, the two flags
            // one byte each.
            dest.writeString(flashText);
            dest.writeByte((byte) (flashHot ? 1 : 0));
            dest.writeByte((byte) (flashContinued ? 1 : 0));
        }
    }
}
