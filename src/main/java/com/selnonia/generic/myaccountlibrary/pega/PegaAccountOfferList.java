/*
 * Keeps cached offers in a mutable list that the getter exposes directly, so callers add and
 * remove entries on it. PegaOffer pairs one line's MIN with its Offer, the time it arrived and a
 * status, and can be passed in a Parcel.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Pega offers cached for the account, one entry per line (MIN), kept by the application.
 */
public class PegaAccountOfferList {
    /**
     * Starts empty rather than null and has no setter, so one list instance lasts as long as its
     * holder.
     */
    private List<PegaOffer> pegaOfferList = new ArrayList<>();

    public List<PegaOffer> getPegaOfferList() {
        return pegaOfferList;
    }

    /**
     * An offer received for one line, when it was received and the outcome last reported for it.
     */
    public static class PegaOffer implements Parcelable {
        public static final Creator<PegaOffer> CREATOR = new Creator<PegaOffer>() {
            @Override
            public PegaOffer createFromParcel(Parcel in) {
                return new PegaOffer(in);
            }

            @Override
            public PegaOffer[] newArray(int size) {
                return new PegaOffer[size];
            }
        };
        private String min;
        private Offer offer;
        private Date timeStamp;
        private String offerStatus;

        public PegaOffer() {
            //Empty
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public Offer getOffer() {
            return offer;
        }

        public void setOffer(Offer offer) {
            this.offer = offer;
        }

        public Date getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(Date timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setOfferStatus(String offerStatus) {
            this.offerStatus = offerStatus;
        }

        /**
         * Reads in writeToParcel's order: the MIN, the nested Offer through its own creator, the
         * time, then the status.
         */
        protected PegaOffer(Parcel in) {
            min = in.readString();
            offer = in.readParcelable(Offer.class.getClassLoader());
            long time = in.readLong();
            // -1 is the marker that writeToParcel uses for a missing timestamp, so it comes back
            // as null.
            timeStamp = time == -1 ? null : new Date(time);
            offerStatus = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(min);
            // A null offer is allowed: writeParcelable records the null and readParcelable returns
            // it.
            dest.writeParcelable(offer, flags);
            dest.writeLong(timeStamp == null ? -1 : timeStamp.getTime());
            dest.writeString(offerStatus);
        }
    }
}
