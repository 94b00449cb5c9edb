/*
 * Maps the reply naming the plan a line is enrolled in for automatic refill, reusing the Plan type
 * of ResponsePlanList. The inner CurrentEnrollmentPlan is Parcelable, so it can be passed between
 * Android components in a Bundle or Intent. When flattened it carries only its Plan, and the Plan
 * writes its own fields.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The plan the line is enrolled in for automatic refill.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCurrentEnrollmentPlan {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private CurrentEnrollmentPlan response;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public CurrentEnrollmentPlan getResponse() {
        return response;
    }

    public void setResponse(CurrentEnrollmentPlan response) {
        this.response = response;
    }

    /**
     * value = "stability" keeps Jackson from reading or writing any property by that name on this
     * class. ignoreUnknown skips every other unknown key.
     */
    @JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
    public static class CurrentEnrollmentPlan implements Parcelable {
        public static final Creator<CurrentEnrollmentPlan> CREATOR = new Creator<CurrentEnrollmentPlan>() {
            @Override
            public CurrentEnrollmentPlan createFromParcel(Parcel in) {
                return new CurrentEnrollmentPlan(in);
            }

            @Override
            public CurrentEnrollmentPlan[] newArray(int size) {
                return new CurrentEnrollmentPlan[size];
            }
        };
        /**
         * This is null when the reply has no plan object, and writeParcelable and readParcelable
         * carry that null through a parcel unchanged.
         */
        @JsonProperty("plan")
        private ResponsePlanList.PlanList.Plan plan;

        public CurrentEnrollmentPlan() {
            //Empty
        }

        /**
         * This must read exactly what writeToParcel writes. Passing Plan's class loader lets the
         * parcel find the Plan class when it rebuilds the object.
         */
        protected CurrentEnrollmentPlan(Parcel in) {
            plan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
        }

        public ResponsePlanList.PlanList.Plan getPlan() {
            return plan;
        }

        public void setPlan(ResponsePlanList.PlanList.Plan plan) {
            this.plan = plan;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(plan, flags);
        }
    }
}
