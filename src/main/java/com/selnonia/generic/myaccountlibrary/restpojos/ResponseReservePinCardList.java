/*
 * Jackson and Parcelable data holder for a reserve-PIN reply: a status block under the JSON key
 * "common" and a list of ReservePinCard entries. validateReservePinCardList normalises the parsed
 * result so later code can iterate the list without null checks. It has to run after
 * deserialization, since parsing can leave response or the list null. Each ReservePinCard can be
 * passed between Android components through a Parcel, written and read field by field in one fixed
 * order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The service PINs the line holds in reserve.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseReservePinCardList {
    /**
     * Unlike the other replies in this package, the status block arrives under "common" rather
     * than "status". If the key does not match, this stays null.
     */
    @JsonProperty("common")
    private ResponseStatus common;
    @JsonProperty("response")
    private ReservePinCardList response;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public ReservePinCardList getResponse() {
        return response;
    }

    public void setResponse(ReservePinCardList response) {
        this.response = response;
    }

    /**
     * An absent list is read as an empty one.
     */
    public void validateReservePinCardList() {
        // Parsing leaves response null when the key is absent or explicitly null.
        if (response == null) {
            response = new ReservePinCardList();
        }
        // A freshly created ReservePinCardList already has an empty list, so this matters only for
        // a parsed one. An explicit JSON null for reservePinCard replaces the initial empty list
        // with null, and this step restores an empty list.
        if (response.reservePinCard == null) {
            response.reservePinCard = new ArrayList<>();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReservePinCardList {
        @JsonProperty("reservePinCard")
        private List<ReservePinCard> reservePinCard = new ArrayList<>();

        public List<ReservePinCard> getReservePinCard() {
            return reservePinCard;
        }

        public void setReservePinCard(List<ReservePinCard> reservePinCard) {
            this.reservePinCard = reservePinCard;
        }

        /**
         * Parcelable has a default getStability() method that Jackson would treat as a "stability"
         * property. Naming it here keeps it out of serialized JSON.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class ReservePinCard implements Parcelable {
            /**
             * Android looks up this static CREATOR to rebuild single instances and typed arrays
             * from a Parcel.
             */
            public static final Creator<ReservePinCard> CREATOR = new Creator<ReservePinCard>() {
                @Override
                public ReservePinCard createFromParcel(Parcel in) {
                    return new ReservePinCard(in);
                }

                @Override
                public ReservePinCard[] newArray(int size) {
                    return new ReservePinCard[size];
                }
            };
            @JsonProperty("rpPinCard")
            private String rpPinCard;
            @JsonProperty("rpServicePlanDesc")
            private String rpServicePlanDesc;
            @JsonProperty("rpServicePlanDesc2")
            private String rpServicePlanDesc2;
            @JsonProperty("rpServicePlanDesc3")
            private String rpServicePlanDesc3;
            @JsonProperty("rpServicePlanDesc4")
            private String rpServicePlanDesc4;
            @JsonProperty("rpServiceDays")
            private String rpServiceDays;
            /**
             * A primitive double, so a reply without rpPrice yields 0.0 rather than null.
             */
            @JsonProperty("rpPrice")
            private double rpPrice;

            public ReservePinCard() {
                //Empty
            }

            /**
             * Reads the seven values in exactly the order writeToParcel writes them. Adding or
             * reordering a field in one method but not the other shifts every following value into
             * the wrong field.
             */
            protected ReservePinCard(Parcel in) {
                rpPinCard = in.readString();
                rpServicePlanDesc = in.readString();
                rpServicePlanDesc2 = in.readString();
                rpServicePlanDesc3 = in.readString();
                rpServicePlanDesc4 = in.readString();
                rpServiceDays = in.readString();
                rpPrice = in.readDouble();
            }

            public String getRpPinCard() {
                return rpPinCard;
            }

            public String getRpServicePlanDesc() {
                return rpServicePlanDesc;
            }

            public String getRpServicePlanDesc2() {
                return rpServicePlanDesc2;
            }

            public String getRpServicePlanDesc3() {
                return rpServicePlanDesc3;
            }

            public String getRpServicePlanDesc4() {
                return rpServicePlanDesc4;
            }

            public String getRpServiceDays() {
                return rpServiceDays;
            }

            public double getRpPrice() {
                return rpPrice;
            }

            /**
             * 0 means the parcel carries no special objects such as file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Null strings are allowed; Parcel.writeString records them and readString returns
             * null again.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(rpPinCard);
                dest.writeString(rpServicePlanDesc);
                dest.writeString(rpServicePlanDesc2);
                dest.writeString(rpServicePlanDesc3);
                dest.writeString(rpServicePlanDesc4);
                dest.writeString(rpServiceDays);
                dest.writeDouble(rpPrice);
            }
        }
    }
}
