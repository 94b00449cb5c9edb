/*
 * Maps the plan-list reply: a common status block and a PlanList of Plan entries. Each Plan holds
 * ids, names, price text, descriptions, part numbers, two flags and up to two Promo objects. Plan
 * and Promo are both filled by Jackson from JSON and are both Parcelable, so a chosen plan can be
 * handed between Android components. ResponseCurrentEnrollmentPlan reuses Plan in the same way. In
 * each class the Parcel constructor and writeToParcel must list the fields in the same order,
 * since a parcel carries no field names.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The plans offered for a line or an account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePlanList {
    @JsonProperty("common")
    private ResponseStatus common;
    @JsonProperty("response")
    private PlanList response;

    public ResponseStatus getCommon() {
        return common;
    }

    public void setCommon(ResponseStatus common) {
        this.common = common;
    }

    public PlanList getResponse() {
        return response;
    }

    public void setResponse(PlanList response) {
        this.response = response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PlanList {
        /**
         * This is null when the reply lacks plan. Entries keep the server's order, and nothing
         * here sorts them or removes duplicates.
         */
        @JsonProperty("plan")
        private List<Plan> plan;

        public List<Plan> getPlan() {
            return plan;
        }

        public void setPlan(List<Plan> plan) {
            this.plan = plan;
        }

        /**
         * A service plan or add-on as offered for purchase.
         */
        @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
        public static class Plan implements Parcelable {
            /**
             * Android finds this public static field named CREATOR when it rebuilds a Plan from a
             * parcel, so its name and modifiers must stay. newArray supplies arrays for lists of
             * plans read from a parcel.
             */
            public static final Creator<Plan> CREATOR = new Creator<Plan>() {
                @Override
                public Plan createFromParcel(Parcel in) {
                    return new Plan(in);
                }

                @Override
                public Plan[] newArray(int size) {
                    return new Plan[size];
                }
            };
            @JsonProperty("planId")
            private String planId;
            @JsonProperty("planName")
            private String planName;
            /**
             * The price is kept as the text sent, so no arithmetic or currency handling happens
             * here. The same holds for the promotional price inside Promo.
             */
            @JsonProperty("planPrice")
            private String planPrice;
            @JsonProperty("planDescription")
            private String planDescription;
            @JsonProperty("planDescription2")
            private String planDescription2;
            @JsonProperty("billingPlanType")
            private String billingPlanType;
            /**
             * Primitive booleans default to false when the key is missing, so an absent flag reads
             * as not recurring, and likewise as not tax-inclusive.
             */
            @JsonProperty("planRecurring")
            private boolean planRecurring;
            @JsonProperty("planGroup")
            private String planGroup;
            @JsonProperty("planType")
            private String planType;
            @JsonProperty("planPartNumber")
            private String planPartNumber;
            @JsonProperty("planPartClassNumber")
            private String planPartClassNumber;
            @JsonProperty("taxInclusive")
            private boolean taxInclusive;
            @JsonProperty("promo")
            private Promo promo;
            /**
             * This uses the same Promo type as promo. Either one is null when its object is
             * missing from the JSON.
             */
            @JsonProperty("enrollmentPromotion")
            private Promo enrollmentPromotion;

            /**
             * Jackson needs this no-argument constructor to create a Plan before filling its
             * fields. Because the Parcel constructor exists, this one must be written out.
             */
            public Plan() {
                //Empty
            }

            /**
             * Fields are read in the exact order writeToParcel writes them. A field added on one
             * side but not the other shifts every later read onto the wrong value.
             */
            protected Plan(Parcel in) {
                planId = in.readString();
                planName = in.readString();
                planPrice = in.readString();
                planDescription = in.readString();
                planDescription2 = in.readString();
                billingPlanType = in.readString();
                // Booleans travel as one byte: true is written as 1, and any non-zero byte reads
                // back as true. So a plan with planRecurring true and taxInclusive false
                // round-trips as bytes 1 and 0.
                planRecurring = in.readByte() != 0;
                planGroup = in.readString();
                planType = in.readString();
                planPartNumber = in.readString();
                planPartClassNumber = in.readString();
                taxInclusive = in.readByte() != 0;
                // Passing Promo's class loader lets the parcel find the Promo class when
                // rebuilding. A promo written as null reads back as null.
                promo = in.readParcelable(Promo.class.getClassLoader());
                enrollmentPromotion = in.readParcelable(Promo.class.getClassLoader());
            }

            public String getPlanId() {
                return planId;
            }

            public void setPlanId(String planId) {
                this.planId = planId;
            }

            public String getPlanName() {
                return planName;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public String getPlanPrice() {
                return planPrice;
            }

            public void setPlanPrice(String planPrice) {
                this.planPrice = planPrice;
            }

            public String getPlanDescription() {
                return planDescription;
            }

            public void setPlanDescription(String planDescription) {
                this.planDescription = planDescription;
            }

            public String getPlanDescription2() {
                return planDescription2;
            }

            public String getBillingPlanType() {
                return billingPlanType;
            }

            public void setBillingPlanType(String billingPlanType) {
                this.billingPlanType = billingPlanType;
            }

            public boolean getPlanRecurring() {
                return planRecurring;
            }

            public void setPlanRecurring(boolean planRecurring) {
                this.planRecurring = planRecurring;
            }

            public String getPlanGroup() {
                return planGroup;
            }

            public String getPlanType() {
                return planType;
            }

            public void setPlanType(String planType) {
                this.planType = planType;
            }

            public String getPlanPartNumber() {
                return planPartNumber;
            }

            public void setPlanPartNumber(String planPartNumber) {
                this.planPartNumber = planPartNumber;
            }

            public String getPlanPartClassNumber() {
                return planPartClassNumber;
            }

            public void setPlanPartClassNumber(String planPartClassNumber) {
                this.planPartClassNumber = planPartClassNumber;
            }

            public boolean isTaxInclusive() {
                return taxInclusive;
            }

            public void setTaxInclusive(boolean taxInclusive) {
                this.taxInclusive = taxInclusive;
            }

            public Promo getPromo() {
                return promo;
            }

            public void setPromo(Promo promo) {
                this.promo = promo;
            }

            public Promo getEnrollmentPromotion() {
                return enrollmentPromotion;
            }

            /**
             * 0 marks that the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the contract with the Parcel constructor above. writeString keeps
                // null, so a missing planDescription2 comes back null.
                dest.writeString(planId);
                dest.writeString(planName);
                dest.writeString(planPrice);
                dest.writeString(planDescription);
                dest.writeString(planDescription2);
                dest.writeString(billingPlanType);
                dest.writeByte((byte) (planRecurring ? 1 : 0));
                dest.writeString(planGroup);
                dest.writeString(planType);
                dest.writeString(planPartNumber);
                dest.writeString(planPartClassNumber);
                dest.writeByte((byte) (taxInclusive ? 1 : 0));
                dest.writeParcelable(promo, flags);
                dest.writeParcelable(enrollmentPromotion, flags);
            }

            /**
             * ignoreUnknown is needed again here because it does not carry over from Plan. value =
             * "stability" also keeps that property out of both reading and writing.
             */
            @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
            public static class Promo implements Parcelable {
                /**
                 * The same lookup rule as Plan.CREATOR applies here. A Promo parcels only its
                 * single price string.
                 */
                public static final Creator<Promo> CREATOR = new Creator<Promo>() {
                    @Override
                    public Promo createFromParcel(Parcel in) {
                        return new Promo(in);
                    }

                    @Override
                    public Promo[] newArray(int size) {
                        return new Promo[size];
                    }
                };
                @JsonProperty("planPromoPrice")
                private String planPromoPrice;

                /**
                 * Jackson creates a Promo through this constructor, since the Parcel constructor
                 * needs an argument it cannot supply.
                 */
                public Promo() {
                    //Empty
                }

                /**
                 * This reads the one string that writeToParcel writes. If Promo gains fields, both
                 * methods must change in step and in the same order.
                 */
                protected Promo(Parcel in) {
                    planPromoPrice = in.readString();
                }

                public String getPlanPromoPrice() {
                    return planPromoPrice;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(planPromoPrice);
                }
            }
        }
    }
}
