/*
 * Jackson data holder for a qualification reply about a customer-supplied device. It has a status
 * plus a ServiceQualificationBYOPResponse with the qualification result, device status and type,
 * zip code, SIM, a list of ServiceCharacteristic and a ServiceSpecification. Each field maps
 * one-to-one to a JSON key through plain getters and setters. Unlike ResponseServiceQualification,
 * nothing is derived from the characteristics list, so callers search it themselves. Unknown keys
 * are ignored at both levels, and missing objects stay null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

import java.util.ArrayList;

/**
 * Whether a device brought by the customer can be used, on which carrier and in which state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceQualificationBYOP {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ServiceQualificationBYOPResponse response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public ServiceQualificationBYOPResponse getResponse() {
        return response;
    }

    public void setResponse(ServiceQualificationBYOPResponse response) {
        this.response = response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceQualificationBYOPResponse {
        /**
         * Kept as the raw server string; no constants or checks here limit its values.
         */
        @JsonProperty("qualificationResult")
        private String qualificationResult;
        @JsonProperty("deviceStatus")
        private String deviceStatus;
        @JsonProperty("deviceType")
        private String deviceType;
        @JsonProperty("zipcode")
        private String zipcode;
        /**
         * Null when the reply has no sim key.
         */
        @JsonProperty("sim")
        private Sim sim;
        /**
         * Kept as the raw list; no method in this class extracts values from it by name.
         */
        @JsonProperty("serviceCharacteristics")
        private ArrayList<ServiceCharacteristic> serviceCharacteristics;
        /**
         * Mapped as a whole nested object, and left null when the key is absent.
         */
        @JsonProperty("serviceSpecification")
        private ServiceSpecification serviceSpecification;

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

        public ArrayList<ServiceCharacteristic> getServiceCharacteristics() {
            return serviceCharacteristics;
        }

        public void setServiceCharacteristics(ArrayList<ServiceCharacteristic> serviceCharacteristics) {
            this.serviceCharacteristics = serviceCharacteristics;
        }

        public ServiceSpecification getServiceSpecification() {
            return serviceSpecification;
        }

        public void setServiceSpecification(ServiceSpecification serviceSpecification) {
            this.serviceSpecification = serviceSpecification;
        }
    }
}
