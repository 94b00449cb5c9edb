/*
 * Holds a usage and balance reply, a status plus a payload of customer accounts and display
 * settings, and lets it cross Android component boundaries as a Parcelable. Jackson fills status
 * and response from the reply. The @JsonProperty names on deviceKey and prefsSaveTime let the
 * whole object be written back out as JSON and read again with those two extra values intact. The
 * nested Response and Configuration classes each parcel their own fields, and every read order
 * must match its write order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

import java.util.List;

/**
 * Usage and balance reply for one line; also kept in the preferences (deviceKey, prefsSaveTime).
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class UBIGlobalResponse implements Parcelable {
    public static final Creator<UBIGlobalResponse> CREATOR = new Creator<UBIGlobalResponse>() {
        @Override
        public UBIGlobalResponse createFromParcel(Parcel in) {
            return new UBIGlobalResponse(in);
        }

        @Override
        public UBIGlobalResponse[] newArray(int size) {
            return new UBIGlobalResponse[size];
        }
    };
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private Response response;
    /**
     * Set by the caller through setDeviceKey rather than taken from the reply's payload. It
     * round-trips through both JSON and Parcel, so a stored copy keeps the key it was saved with.
     */
    @JsonProperty("deviceKey")
    private String deviceKey;
    /**
     * A primitive long, so it reads 0 when the JSON lacks the key or when nothing has set it.
     */
    @JsonProperty("prefsSaveTime")
    private long prefsSaveTime;

    public UBIGlobalResponse() {
        //Empty
    }

    /**
     * Reads status, response, deviceKey and prefsSaveTime in exactly writeToParcel's order. Parcel
     * data has no field names, so any reordering silently shifts values into the wrong fields.
     */
    protected UBIGlobalResponse(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        response = in.readParcelable(Response.class.getClassLoader());
        deviceKey = in.readString();
        prefsSaveTime = in.readLong();
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public long getPrefsSaveTime() {
        return prefsSaveTime;
    }

    public void setPrefsSaveTime(long prefsSaveTime) {
        this.prefsSaveTime = prefsSaveTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(response, flags);
        dest.writeString(deviceKey);
        dest.writeLong(prefsSaveTime);
    }

    /**
     * The customer accounts with their services, and how the balance is to be shown.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class Response implements Parcelable {
        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(Parcel in) {
                return new Response(in);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
        @JsonProperty("customerAccount")
        private List<CustomerAccount> customerAccount;
        /**
         * May be null when the reply has no "configuration" key; writeParcelable and
         * readParcelable carry that null through.
         */
        @JsonProperty("configuration")
        private Configuration configuration;

        public Response() {
            //Empty
        }

        /**
         * Reads the account list through CustomerAccount.CREATOR, then the configuration with its
         * own class loader, mirroring writeToParcel's writeTypedList followed by writeParcelable.
         */
        protected Response(Parcel in) {
            customerAccount = in.createTypedArrayList(CustomerAccount.CREATOR);
            configuration = in.readParcelable(Configuration.class.getClassLoader());
        }

        public List<CustomerAccount> getCustomerAccount() {
            return customerAccount;
        }

        public void setCustomerAccount(List<CustomerAccount> customerAccount) {
            this.customerAccount = customerAccount;
        }

        public Configuration getConfiguration() {
            return configuration;
        }

        public void setConfiguration(Configuration configuration) {
            this.configuration = configuration;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(customerAccount);
            dest.writeParcelable(configuration, flags);
        }

        /**
         * Display settings for the balance: a display configuration id and the balance's
         * last-update value, both kept as the raw strings from the reply with no parsing.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class Configuration implements Parcelable {
            public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
                @Override
                public Configuration createFromParcel(Parcel in) {
                    return new Configuration(in);
                }

                @Override
                public Configuration[] newArray(int size) {
                    return new Configuration[size];
                }
            };
            @JsonProperty("displayConfigId")
            private String displayConfigId;
            @JsonProperty("balanceUpdatedOn")
            private String balanceUpdatedOn;

            public Configuration() {
                //Empty
            }

            /**
             * Reads displayConfigId, then balanceUpdatedOn, matching writeToParcel.
             */
            protected Configuration(Parcel in) {
                displayConfigId = in.readString();
                balanceUpdatedOn = in.readString();
            }

            public String getDisplayConfigId() {
                return displayConfigId;
            }

            public void setDisplayConfigId(String displayConfigId) {
                this.displayConfigId = displayConfigId;
            }

            public String getBalanceUpdatedOn() {
                return balanceUpdatedOn;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(displayConfigId);
                dest.writeString(balanceUpdatedOn);
            }
        }
    }
}
