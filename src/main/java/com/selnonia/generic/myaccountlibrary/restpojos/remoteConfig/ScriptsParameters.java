/*
 * Holds text snippets for titles, messages, a disclosure and age-verification headings, read from
 * remote JSON and carried between Android components as a Parcelable. Jackson fills the annotated
 * private fields after the no-arg constructor runs. The Parcel constructor reads the seven strings
 * in the same order writeToParcel writes them, so the two must change together.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ScriptsParameters implements Parcelable {
    public static final Creator<ScriptsParameters> CREATOR = new Creator<ScriptsParameters>() {
        @Override
        public ScriptsParameters createFromParcel(Parcel in) {
            return new ScriptsParameters(in);
        }

        @Override
        public ScriptsParameters[] newArray(int size) {
            return new ScriptsParameters[size];
        }
    };
    /**
     * JSON keys here mix snake_case and camelCase, and each key must match the server's text
     * exactly. A missing key leaves its field null.
     */
    @JsonProperty("auto_refill_disclosure")
    private String autoRefillDisclosure;
    @JsonProperty("tf_refill_and_reactivation_title")
    private String tfRefillAndReactivationTitle;
    @JsonProperty("tf_refill_and_reactivation_msg")
    private String tfRefillAndReactivationMsg;
    @JsonProperty("tf_change_plan_title")
    private String tfChangePlanTitle;
    @JsonProperty("tf_change_plan_msg")
    private String tfChangePlanMsg;
    @JsonProperty("ageVerificationHeading")
    private String ageVerificationHeading;
    @JsonProperty("ageVerificationSubHeading")
    private String ageVerificationSubHeading;

    /**
     * Required by Jackson to build the object before it fills the annotated fields.
     */
    public ScriptsParameters() {
        //Empty
    }

    /**
     * Reads strings by position only. Adding a field to writeToParcel without a matching read here
     * would hand each later field its neighbour's value.
     */
    protected ScriptsParameters(Parcel in) {
        autoRefillDisclosure = in.readString();
        tfRefillAndReactivationTitle = in.readString();
        tfRefillAndReactivationMsg = in.readString();
        tfChangePlanTitle = in.readString();
        tfChangePlanMsg = in.readString();
        ageVerificationHeading = in.readString();
        ageVerificationSubHeading = in.readString();
    }

    public String getAutoRefillDisclosure() {
        return autoRefillDisclosure;
    }

    public void setAutoRefillDisclosure(String autoRefillDisclosure) {
        this.autoRefillDisclosure = autoRefillDisclosure;
    }

    public String getTfRefillAndReactivationTitle() {
        return tfRefillAndReactivationTitle;
    }

    /**
     * These two values can still be filled from JSON, because Jackson writes straight to the
     * annotated fields without needing a setter.
     */
    public String getTfRefillAndReactivationMsg() {
        return tfRefillAndReactivationMsg;
    }

    public String getAgeVerificationHeading() {
        return ageVerificationHeading;
    }

    public String getAgeVerificationSubHeading() {
        return ageVerificationSubHeading;
    }

    public void setAgeVerificationHeading(String heading) {
        ageVerificationHeading = heading;
    }

    public void setAgeVerificationSubHeading(String subHeading) {
        ageVerificationSubHeading = subHeading;
    }

    /**
     * Zero is correct because only Strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker and reads back as null.
        dest.writeString(autoRefillDisclosure);
        dest.writeString(tfRefillAndReactivationTitle);
        dest.writeString(tfRefillAndReactivationMsg);
        dest.writeString(tfChangePlanTitle);
        dest.writeString(tfChangePlanMsg);
        dest.writeString(ageVerificationHeading);
        dest.writeString(ageVerificationSubHeading);
    }

    /**
     * Returns null unless the JSON supplied tf_change_plan_title or the setter below assigned it.
     */
    public String getTfChangePlanTitle() {
        return tfChangePlanTitle;
    }

    public void setTfChangePlanTitle(String tfChangePlanTitle) {
        this.tfChangePlanTitle = tfChangePlanTitle;
    }

    public String getTfChangePlanMsg() {
        return tfChangePlanMsg;
    }

    public void setTfChangePlanMsg(String tfChangePlanMsg) {
        this.tfChangePlanMsg = tfChangePlanMsg;
    }
}
