/*
 * Maps the account-details reply: a common status block and an AccountDetails object holding the
 * device list, rewards data and multi-line billing account. After Jackson has parsed the reply,
 * validateGroupDeviceList fills in empty SIM and group objects. It must run after parsing, because
 * before then response is still null and the call does nothing.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

import java.util.ArrayList;

/**
 * The account with its lines (devices), rewards and multi-line billing account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAccountDetails {
    @JsonProperty("common")
    private ResponseStatus common;
    @JsonProperty("response")
    private AccountDetails response;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public AccountDetails getResponse() {
        return response;
    }

    public void setResponse(AccountDetails response) {
        this.response = response;
    }

    /**
     * Gives every device a SIM and a group, so screens read them without null checks.
     */
    public void validateGroupDeviceList() {
        // Returning here leaves the object untouched when the reply had no response body, so the
        // method can be called on any parsed reply.
        if (response == null) {
            return;
        }
        // A missing list is replaced by an empty one, so a later loop over getDevices() runs zero
        // times instead of throwing. An empty list from the server is kept as it is.
        if (response.devices == null) {
            response.devices = new ArrayList<>();
        }
        // Only missing parts are filled in, so a SIM or group the server sent is kept. Running the
        // method a second time changes nothing.
        for (Device device : response.devices) {
            if (device.getSim() == null) {
                device.setSim(new Sim());
            }
            if (device.getGroup() == null) {
                device.setGroup(new Device.Group());
            }
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccountDetails {
        @JsonProperty("devices")
        private ArrayList<Device> devices;
        @JsonProperty("loyaltyRewardsInfo")
        private LoyaltyRewardsInfo loyaltyRewardsInfo;
        /**
         * This is a primitive boolean, so a missing key leaves it false.
         */
        @JsonProperty("loyaltyRewardsEnrolled")
        private boolean loyaltyRewardsEnrolled;
        @JsonProperty("billingAccountMultiLine")
        private BillingAccountMultiLine billingAccountMultiLine;

        public ArrayList<Device> getDevices() {
            return devices;
        }

        public void setDevices(ArrayList<Device> devices) {
            this.devices = devices;
        }

        public LoyaltyRewardsInfo getLoyaltyRewardsInfo() {
            return loyaltyRewardsInfo;
        }

        public void setLoyaltyRewardsInfo(LoyaltyRewardsInfo loyaltyRewardsInfo) {
            this.loyaltyRewardsInfo = loyaltyRewardsInfo;
        }

        @JsonIgnore
        public boolean getIsLoyaltyRewardsEnrolled() {
            return loyaltyRewardsEnrolled;
        }

        public void setLoyaltyRewardsEnrolled(boolean loyaltyRewardsEnrolled) {
            this.loyaltyRewardsEnrolled = loyaltyRewardsEnrolled;
        }

        public BillingAccountMultiLine getBillingAccountMultiLine() {
            return billingAccountMultiLine;
        }

        public void setBillingAccountMultiLine(BillingAccountMultiLine billingAccountMultiLine) {
            this.billingAccountMultiLine = billingAccountMultiLine;
        }
    }
}
