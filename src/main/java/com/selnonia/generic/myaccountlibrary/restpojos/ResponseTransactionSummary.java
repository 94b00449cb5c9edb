/*
 * Jackson data holder for a transaction-summary reply. Its payload, TransactionSummary, also
 * implements Parcelable so it can be handed to another Android component. TransactionSummary holds
 * two messages, a reserve count, an auto-refill flag, an end-date string and three nested
 * Parcelables: ServicePlanDetail, TransactionDetail and DeviceDetail. Every class writes its
 * fields to a Parcel in one fixed order, and its Parcel constructor reads them back in that same
 * order. Nested objects go through writeParcelable and readParcelable. The outer
 * ResponseTransactionSummary is not Parcelable, so only the payload can be parcelled, not the
 * status.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The summary of a completed refill or purchase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseTransactionSummary {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private TransactionSummary response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public TransactionSummary getResponse() {
        return response;
    }

    public void setResponse(TransactionSummary response) {
        this.response = response;
    }

    /**
     * As in ResponseStatus, "stability" is named so Parcelable's default getStability() is not
     * treated as a JSON property.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class TransactionSummary implements Parcelable {
        /**
         * Android uses this CREATOR to rebuild a TransactionSummary or an array of them from a
         * Parcel.
         */
        public static final Creator<TransactionSummary> CREATOR = new Creator<TransactionSummary>() {
            @Override
            public TransactionSummary createFromParcel(Parcel in) {
                return new TransactionSummary(in);
            }

            @Override
            public TransactionSummary[] newArray(int size) {
                return new TransactionSummary[size];
            }
        };
        @JsonProperty("confirmationMessage")
        private String confirmationMessage;
        @JsonProperty("transactionMessage")
        private String transactionMessage;
        /**
         * A primitive int, so a reply without the key reads as 0. The setter lets callers adjust
         * the count after parsing.
         */
        @JsonProperty("reserveCount")
        private int reserveCount;
        /**
         * A primitive boolean that is false when the key is missing. It has no setter, so Jackson
         * writes the annotated field directly.
         */
        @JsonProperty("enrolledInAutoRefill")
        private boolean enrolledInAutoRefill;
        /**
         * Kept as the raw server string; nothing here parses or formats it as a date.
         */
        @JsonProperty("serviceEndDate")
        private String serviceEndDate;
        /**
         * The three nested objects stay null when their keys are missing, and that null survives
         * parcelling.
         */
        @JsonProperty("servicePlanDetail")
        private ServicePlanDetail servicePlanDetail;
        @JsonProperty("transactionDetail")
        private TransactionDetail transactionDetail;
        @JsonProperty("deviceDetail")
        private DeviceDetail deviceDetail;

        /**
         * Used by Jackson before it fills the annotated fields.
         */
        public TransactionSummary() {
            //Empty
        }

        /**
         * Mirrors writeToParcel step for step: two strings, an int, a byte, a string, then the
         * three nested objects. Any change to one method must be made in the other.
         */
        protected TransactionSummary(Parcel in) {
            confirmationMessage = in.readString();
            transactionMessage = in.readString();
            reserveCount = in.readInt();
            // The flag travels as a single byte: true is written as 1 and false as 0. Any nonzero
            // byte reads back as true.
            enrolledInAutoRefill = in.readByte() != 0;
            serviceEndDate = in.readString();
            // The nested class's loader lets the Parcel find that class's CREATOR. A null written
            // by writeParcelable comes back as null.
            servicePlanDetail = in.readParcelable(ServicePlanDetail.class.getClassLoader());
            transactionDetail = in.readParcelable(TransactionDetail.class.getClassLoader());
            deviceDetail = in.readParcelable(DeviceDetail.class.getClassLoader());
        }

        public String getConfirmationMessage() {
            return confirmationMessage;
        }

        public String getTransactionMessage() {
            return transactionMessage;
        }

        public int getReserveCount() {
            return reserveCount;
        }

        public void setReserveCount(int reserveCount) {
            this.reserveCount = reserveCount;
        }

        public boolean isEnrolledInAutoRefill() {
            return enrolledInAutoRefill;
        }

        public String getServiceEndDate() {
            return serviceEndDate;
        }

        public void setServiceEndDate(String serviceEndDate) {
            this.serviceEndDate = serviceEndDate;
        }

        public ServicePlanDetail getServicePlanDetail() {
            return servicePlanDetail;
        }

        public TransactionDetail getTransactionDetail() {
            return transactionDetail;
        }

        public DeviceDetail getDeviceDetail() {
            return deviceDetail;
        }

        /**
         * 0: no file descriptors or other special objects are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(confirmationMessage);
            dest.writeString(transactionMessage);
            dest.writeInt(reserveCount);
            // Encodes the boolean as 1 or 0 to match the byte read in the Parcel constructor.
            dest.writeByte((byte) (enrolledInAutoRefill ? 1 : 0));
            dest.writeString(serviceEndDate);
            // Passes the caller's flags on to the nested writers. writeParcelable records the
            // class name ahead of the object, which readParcelable needs in order to pick the
            // right CREATOR.
            dest.writeParcelable(servicePlanDetail, flags);
            dest.writeParcelable(transactionDetail, flags);
            dest.writeParcelable(deviceDetail, flags);
        }

        /**
         * Plan id, name and three description strings, parcelled as five strings in declaration
         * order.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class ServicePlanDetail implements Parcelable {
            /**
             * Android uses this CREATOR when TransactionSummary reads its servicePlanDetail back
             * from a Parcel.
             */
            public static final Creator<ServicePlanDetail> CREATOR = new Creator<ServicePlanDetail>() {
                @Override
                public ServicePlanDetail createFromParcel(Parcel in) {
                    return new ServicePlanDetail(in);
                }

                @Override
                public ServicePlanDetail[] newArray(int size) {
                    return new ServicePlanDetail[size];
                }
            };
            @JsonProperty("servicePlanId")
            private String servicePlanId;
            @JsonProperty("servicePlanName")
            private String servicePlanName;
            @JsonProperty("servicePlanDescription")
            private String servicePlanDescription;
            @JsonProperty("servicePlanDescription2")
            private String servicePlanDescription2;
            @JsonProperty("servicePlanDescription3")
            private String servicePlanDescription3;

            public ServicePlanDetail() {
                //Empty
            }

            /**
             * Same five-string order as writeToParcel below; a missing key or a parcelled null
             * comes back as null.
             */
            protected ServicePlanDetail(Parcel in) {
                servicePlanId = in.readString();
                servicePlanName = in.readString();
                servicePlanDescription = in.readString();
                servicePlanDescription2 = in.readString();
                servicePlanDescription3 = in.readString();
            }

            public String getServicePlanId() {
                return servicePlanId;
            }

            public void setServicePlanId(String servicePlanId) {
                this.servicePlanId = servicePlanId;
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(servicePlanId);
                dest.writeString(servicePlanName);
                dest.writeString(servicePlanDescription);
                dest.writeString(servicePlanDescription2);
                dest.writeString(servicePlanDescription3);
            }
        }

        /**
         * Carries one total as a primitive double, so a reply without transactionTotal reads as
         * 0.0. There is no setter, so Jackson writes the field directly.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class TransactionDetail implements Parcelable {
            public static final Creator<TransactionDetail> CREATOR = new Creator<TransactionDetail>() {
                @Override
                public TransactionDetail createFromParcel(Parcel in) {
                    return new TransactionDetail(in);
                }

                @Override
                public TransactionDetail[] newArray(int size) {
                    return new TransactionDetail[size];
                }
            };
            @JsonProperty("transactionTotal")
            private double transactionTotal;

            public TransactionDetail() {
                //Empty
            }

            /**
             * Reads the single double that writeToParcel writes.
             */
            protected TransactionDetail(Parcel in) {
                transactionTotal = in.readDouble();
            }

            public double getTransactionTotal() {
                return transactionTotal;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(transactionTotal);
            }
        }

        /**
         * Three strings, min, esn and deviceNickName, each mapped from the JSON key of the same
         * name and parcelled in that order.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class DeviceDetail implements Parcelable {
            public static final Creator<DeviceDetail> CREATOR = new Creator<DeviceDetail>() {
                @Override
                public DeviceDetail createFromParcel(Parcel in) {
                    return new DeviceDetail(in);
                }

                @Override
                public DeviceDetail[] newArray(int size) {
                    return new DeviceDetail[size];
                }
            };
            @JsonProperty("min")
            private String min;
            @JsonProperty("esn")
            private String esn;
            @JsonProperty("deviceNickName")
            private String deviceNickName;

            public DeviceDetail() {
                //Empty
            }

            /**
             * Order must match writeToParcel: min, esn, then deviceNickName.
             */
            protected DeviceDetail(Parcel in) {
                min = in.readString();
                esn = in.readString();
                deviceNickName = in.readString();
            }

            public String getMin() {
                return min;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public String getEsn() {
                return esn;
            }

            public void setEsn(String esn) {
                this.esn = esn;
            }

            public String getDeviceNickName() {
                return deviceNickName;
            }

            public void setDeviceNickName(String deviceNickName) {
                this.deviceNickName = deviceNickName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must stay in step with the Parcel constructor above, or the three strings land in
             * the wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(min);
                dest.writeString(esn);
                dest.writeString(deviceNickName);
            }
        }
    }
}
