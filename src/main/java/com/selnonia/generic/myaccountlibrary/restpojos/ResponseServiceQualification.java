/*
 * Jackson data holder for a service-qualification reply: status plus a
 * ServiceQualificationResponse. That object holds the qualification result, device facts, SIM, a
 * loyalty flag and a list of name-value ServiceCharacteristic entries. Seven more fields have no
 * annotation and no setter; setServiceCharacteristicsValues fills them by copying matching entries
 * from that list. Callers run it after parsing. Before it runs, getExecutionPlan and the other six
 * derived getters return null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

import java.util.ArrayList;

/**
 * Whether a device, SIM, PIN or number qualifies for a service, and how the flow goes on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceQualification {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ServiceQualificationResponse response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public ServiceQualificationResponse getResponse() {
        return response;
    }

    public void setResponse(ServiceQualificationResponse response) {
        this.response = response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceQualificationResponse {
        @JsonProperty("qualificationResult")
        private String qualificationResult;
        @JsonProperty("deviceStatus")
        private String deviceStatus;
        @JsonProperty("deviceType")
        private String deviceType;
        @JsonProperty("zipcode")
        private String zipcode;
        @JsonProperty("sim")
        private Sim sim;
        /**
         * A primitive boolean, so a reply without the key reads as false.
         */
        @JsonProperty("loyaltyRewardsEnrolled")
        private boolean loyaltyRewardsEnrolled;
        @JsonProperty("serviceCharacteristics")
        private ArrayList<ServiceCharacteristic> serviceCharacteristics;
        /**
         * Set only by setServiceCharacteristicsValues. It stays null until that runs, or when no
         * characteristic carries this name; the same holds for the six fields below.
         */
        private String executionPlan;
        private String flowScenario;
        private String activationEligible;
        private String currentBrand;
        private String currentSIM;
        private String currentZipCode;
        private String fromPhoneSerialNumber;

        public String getQualificationResult() {
            return qualificationResult;
        }

        public void setQualificationResult(String qualificationResult) {
            this.qualificationResult = qualificationResult;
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

        public String getZipcode() {
            return zipcode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public Sim getSim() {
            return sim;
        }

        public void setSim(Sim sim) {
            this.sim = sim;
        }

        /**
         * The getter's name gives Jackson a separate property, "isLoyaltyRewardsEnrolled".
         * Ignoring it keeps that extra key out of serialization, while the annotated field and the
         * setter still bind "loyaltyRewardsEnrolled".
         */
        @JsonIgnore
        public boolean getIsLoyaltyRewardsEnrolled() {
            return loyaltyRewardsEnrolled;
        }

        public void setLoyaltyRewardsEnrolled(boolean loyaltyRewardsEnrolled) {
            this.loyaltyRewardsEnrolled = loyaltyRewardsEnrolled;
        }

        public ArrayList<ServiceCharacteristic> getServiceCharacteristics() {
            return serviceCharacteristics;
        }

        public void setServiceCharacteristics(ArrayList<ServiceCharacteristic> serviceCharacteristics) {
            this.serviceCharacteristics = serviceCharacteristics;
        }

        public String getExecutionPlan() {
            return executionPlan;
        }

        public String getFlowScenario() {
            return flowScenario;
        }

        public String getActivationEligible() {
            return activationEligible;
        }

        public String getCurrentBrand() {
            return currentBrand;
        }

        public String getCurrentSIM() {
            return currentSIM;
        }

        public String getCurrentZipCode() {
            return currentZipCode;
        }

        /**
         * Spelled with a lowercase f after get; callers must use this exact name.
         */
        public String getfromPhoneSerialNumber() {
            return fromPhoneSerialNumber;
        }

        /**
         * Copies the characteristics of the same name (executionPlan, flowScenario,
         * activationEligible, currentBrand, currentSIM, currentZipCode, fromPhoneSerialNumber) into
         * their fields.
         */
        public void setServiceCharacteristicsValues() {
            // Without a list there is nothing to copy, and the seven fields keep whatever values
            // they already had.
            if (serviceCharacteristics == null) {
                return;
            }
            // Walks the list in order. When a name repeats, the last entry's value is kept because
            // each match overwrites the field. A null element throws NullPointerException at
            // getValue.
            for (ServiceCharacteristic characteristic : serviceCharacteristics) {
                // The value is taken as is, so a null value still overwrites a field set by an
                // earlier entry.
                String value = characteristic.getValue();
                // String.valueOf turns a null name into the text "null", which matches no case and
                // falls to default. A switch on a null String would throw NullPointerException
                // instead.
                switch (String.valueOf(characteristic.getName())) {
                    case "executionPlan":
                        executionPlan = value;
                        break;
                    case "flowScenario":
                        flowScenario = value;
                        break;
                    case "activationEligible":
                        activationEligible = value;
                        break;
                    case "currentBrand":
                        currentBrand = value;
                        break;
                    case "currentSIM":
                        currentSIM = value;
                        break;
                    case "currentZipCode":
                        currentZipCode = value;
                        break;
                    case "fromPhoneSerialNumber":
                        fromPhoneSerialNumber = value;
                        break;
                    // Names other than these seven are skipped, and their entries stay in
                    // serviceCharacteristics.
                    default:
                        break;
                }
            }
        }
    }
}
