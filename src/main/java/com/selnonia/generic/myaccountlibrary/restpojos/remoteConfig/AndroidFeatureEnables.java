/*
 * Holds Android feature switches read from a remote configuration payload and carries them between
 * Android components as a Parcelable. Jackson fills the private fields through their @JsonProperty
 * names, and callers read them through the accessors. The Parcel constructor and writeToParcel
 * move every field through a Parcel in one fixed sequence, so the two must always change together.
 * Almost all members are booleans; totalNumberLines is an int, and addonPriorityType and
 * ageVerificationTargetCohort are strings. A key missing from the payload leaves its boolean
 * false, the int 0 and a string null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys come from the field annotations, so a key can differ from both its field name and its
 * accessor names.
 */
@SuppressWarnings("unused")
public class AndroidFeatureEnables implements Parcelable {
    /**
     * Each annotation gives the exact key Jackson matches; renaming a field keeps its mapping, but
     * editing an annotation changes which key is read, as with phoneprotection or
     * enableStorelocatorWeb, whose case differs from the field.
     */
    @JsonProperty("facebook")
    private boolean facebook;
    @JsonProperty("crowdX")
    private boolean crowdX;
    @JsonProperty("bandwidthX")
    private boolean bandwidthX;
    @JsonProperty("bandwidthXEnable")
    private boolean bandwidthXEnable;
    @JsonProperty("promoCodes")
    private boolean promoCodes;
    @JsonProperty("otherProducts")
    private boolean otherProducts;
    @JsonProperty("phoneprotection")
    private boolean phoneProtection;
    @JsonProperty("multiLine")
    private boolean multiLine;
    /**
     * The only int field; it is parcelled with writeInt and readInt rather than as a byte, and
     * stays 0 when the key is absent.
     */
    @JsonProperty("totalNumberLines")
    private int totalNumberLines;
    @JsonProperty("lrpEnable")
    private boolean lrpEnable;
    @JsonProperty("activation")
    private boolean activation;
    @JsonProperty("qualtrics")
    private boolean qualtrics;
    @JsonProperty("tfServicePlan")
    private boolean tfServicePlan;
    /**
     * May be null when the key is absent; writeString and readString carry null through the parcel
     * unchanged.
     */
    @JsonProperty("addonPriorityType")
    private String addonPriorityType;
    @JsonProperty("braintreePaypal")
    private boolean braintreePaypal;
    /**
     * Bound to the braintreeVenmoV2 key, so a payload that only has braintreeVenmo leaves this
     * false.
     */
    @JsonProperty("braintreeVenmoV2")
    private boolean braintreeVenmo;
    @JsonProperty("imperva")
    private boolean imperva;
    @JsonProperty("pega")
    private boolean pega;
    /**
     * Bound to reimagineFeatureFlag and reached through isDashboardReImagine and
     * setDashboardReImagine, not through accessors named after the field.
     */
    @JsonProperty("reimagineFeatureFlag")
    private boolean reimagine;
    @JsonProperty("accountBalance")
    private boolean accountBalance;
    @JsonProperty("enableStorelocatorWeb")
    private boolean enableStoreLocatorWeb;
    @JsonProperty("dataOptimizer")
    private boolean dataOptimizer;
    @JsonProperty("changePlanWebView")
    private boolean changePlanWebView;
    @JsonProperty("enableQuantumMetrics")
    private boolean enableQuantumMetrics;
    @JsonProperty("enableAugeoSSO")
    private boolean enableAugeoSSO;
    /**
     * Bound to webviewActivationFinalFeatureFlag; the setter keeps the Flag suffix, and the getter
     * isWebviewActivationFeature drops both Final and Flag.
     */
    @JsonProperty("webviewActivationFinalFeatureFlag")
    private boolean webviewActivationFeatureFlag;
    @JsonProperty("webviewProfileFeatureFlag")
    private boolean webviewProfileFeatureFlag;
    @JsonProperty("isFRSupported")
    private boolean isFRSupported;
    @JsonProperty("veteransDisclaimer")
    private boolean veteransDisclaimer;
    @JsonProperty("ctEnable")
    private boolean ctEnable;
    /**
     * Bound to enableNativeRefillV2. This flag and the next two have getters but no setters, so
     * only Jackson or the Parcel constructor assign them.
     */
    @JsonProperty("enableNativeRefillV2")
    private boolean enableNativeRefill;
    @JsonProperty("enableNativeAutoPay")
    private boolean enableNativeAutoPay;
    @JsonProperty("enableNativePINRefill")
    private boolean enableNativePINRefill;
    @JsonProperty("enableFWALite")
    private boolean enableFWALite;
    /**
     * Bound to a snake_case key, unlike the camelCase keys above.
     */
    @JsonProperty("show_home_internet_new_badge")
    private boolean showHomeInternetNewBadge;
    /**
     * Second string field; it is parcelled last and may be null.
     */
    @JsonProperty("ageVerificationTargetCohort")
    private String ageVerificationTargetCohort;


    /**
     * Android rebuilds instances through this static CREATOR, which hands the Parcel to the
     * protected constructor; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<AndroidFeatureEnables> CREATOR = new Creator<AndroidFeatureEnables>() {
        @Override
        public AndroidFeatureEnables createFromParcel(Parcel in) {
            return new AndroidFeatureEnables(in);
        }

        @Override
        public AndroidFeatureEnables[] newArray(int size) {
            return new AndroidFeatureEnables[size];
        }
    };

    /**
     * Empty no-argument constructor so Jackson can create the object before assigning fields;
     * every flag starts false, the int 0 and the strings null.
     */
    public AndroidFeatureEnables() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or moving a
     * read on one side without the other shifts every later value onto the wrong bytes, so flags
     * after that point take their neighbours' values.
     */
    protected AndroidFeatureEnables(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        facebook = in.readByte() != 0;
        crowdX = in.readByte() != 0;
        bandwidthX = in.readByte() != 0;
        bandwidthXEnable = in.readByte() != 0;
        promoCodes = in.readByte() != 0;
        otherProducts = in.readByte() != 0;
        phoneProtection = in.readByte() != 0;
        multiLine = in.readByte() != 0;
        // Read with readInt at this position because writeToParcel writes it with writeInt between
        // multiLine and lrpEnable.
        totalNumberLines = in.readInt();
        lrpEnable = in.readByte() != 0;
        activation = in.readByte() != 0;
        qualtrics = in.readByte() != 0;
        tfServicePlan = in.readByte() != 0;
        // String read in the middle of the byte run, matching writeString in writeToParcel; a null
        // written there comes back as null.
        addonPriorityType = in.readString();
        braintreePaypal = in.readByte() != 0;
        braintreeVenmo = in.readByte() != 0;
        imperva = in.readByte() != 0;
        pega = in.readByte() != 0;
        reimagine = in.readByte() != 0;
        accountBalance = in.readByte() != 0;
        enableStoreLocatorWeb = in.readByte()!= 0;
        dataOptimizer = in.readByte() != 0;
        changePlanWebView = in.readByte() != 0;
        enableQuantumMetrics = in.readByte()!= 0;
        enableAugeoSSO = in.readByte()!= 0;
        webviewActivationFeatureFlag=  in.readByte()!= 0;
        webviewProfileFeatureFlag=  in.readByte()!= 0;
        // isFRSupported and veteransDisclaimer are read before ctEnable here, matching
        // writeToParcel, although ctEnable is declared before them among the fields.
        isFRSupported=in.readByte()!= 0;
        veteransDisclaimer=in.readByte()!= 0;
        ctEnable = in.readByte() != 0;
        enableNativeRefill = in.readByte() != 0;
        enableNativeAutoPay = in.readByte() != 0;
        enableNativePINRefill = in.readByte() != 0;
        enableFWALite = in.readByte() != 0;
        showHomeInternetNewBadge = in.readByte() != 0;
        // Final read, paired with the last writeString in writeToParcel.
        ageVerificationTargetCohort = in.readString();
    }

    public boolean isFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public boolean isCrowdX() {
        return crowdX;
    }

    public void setCrowdX(boolean crowdX) {
        this.crowdX = crowdX;
    }

    public boolean isBandwidthX() {
        return bandwidthX;
    }

    public void setBandwidthX(boolean bandwidthX) {
        this.bandwidthX = bandwidthX;
    }

    public boolean isBandwidthXEnable() {
        return bandwidthXEnable;
    }

    public void setBandwidthXEnable(boolean bandwidthXEnable) {
        this.bandwidthXEnable = bandwidthXEnable;
    }

    public boolean isPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(boolean promoCodes) {
        this.promoCodes = promoCodes;
    }

    public boolean isOtherProducts() {
        return otherProducts;
    }

    public void setOtherProducts(boolean otherProducts) {
        this.otherProducts = otherProducts;
    }

    public boolean isPhoneProtection() {
        return phoneProtection;
    }

    public void setPhoneProtection(boolean phoneProtection) {
        this.phoneProtection = phoneProtection;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public int getTotalNumberLines() {
        return totalNumberLines;
    }

    public void setTotalNumberLines(int totalNumberLines) {
        this.totalNumberLines = totalNumberLines;
    }

    /**
     * Uses a get prefix although the field is boolean, so callers must call getLrpEnable, not
     * isLrpEnable.
     */
    public boolean getLrpEnable() {
        return lrpEnable;
    }

    public void setLrpEnable(boolean lrpEnable) {
        this.lrpEnable = lrpEnable;
    }

    public boolean isActivation() {
        return activation;
    }

    public void setActivation(boolean activation) {
        this.activation = activation;
    }

    public boolean isQualtrics() {
        return qualtrics;
    }

    public void setQualtrics(boolean qualtrics) {
        this.qualtrics = qualtrics;
    }

    public boolean isTfServicePlan() {
        return tfServicePlan;
    }

    public void setTfServicePlan(boolean tfServicePlan) {
        this.tfServicePlan = tfServicePlan;
    }

    public String getAddonPriorityType() {
        return addonPriorityType;
    }

    public void setAddonPriorityType(String addonPriorityType) {
        this.addonPriorityType = addonPriorityType;
    }

    public boolean isBraintreePaypal() {
        return braintreePaypal;
    }

    public void setBraintreePaypal(boolean braintreePaypal) {
        this.braintreePaypal = braintreePaypal;
    }

    public boolean isBraintreeVenmo() {
        return braintreeVenmo;
    }

    public void setBraintreeVenmo(boolean braintreeVenmo) {
        this.braintreeVenmo = braintreeVenmo;
    }

    public boolean isImperva() {
        return imperva;
    }

    public void setImperva(boolean imperva) {
        this.imperva = imperva;
    }

    public boolean isPega() {
        return pega;
    }

    public void setPega(boolean pega) {
        this.pega = pega;
    }
    
    /**
     * Exposes the reimagine field, which Jackson fills from reimagineFeatureFlag.
     */
    public boolean isDashboardReImagine() {
        return reimagine;
    }
    
    public void setDashboardReImagine(boolean reimagine) {
        this.reimagine = reimagine;
    }


    public boolean isAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(boolean accountBalance) {
        this.accountBalance = accountBalance;
    }

    public boolean isEnableStoreLocatorWeb() {
        return enableStoreLocatorWeb;
    }

    public void setEnableStoreLocatorWeb(boolean enableStoreLocatorWeb) {
        this.enableStoreLocatorWeb = enableStoreLocatorWeb;
    }

    public boolean isDataOptimizer() {
        return dataOptimizer;
    }

    public void setDataOptimizer(boolean dataOptimizer) {
        this.dataOptimizer = dataOptimizer;
    }

    public boolean isChangePlanWebView() {
        return changePlanWebView;
    }

    public void setChangePlanWebView(boolean changePlanWebView) {
        this.changePlanWebView = changePlanWebView;
    }

    public boolean isEnableQuantumMetrics() {
        return enableQuantumMetrics;
    }

    public void setEnableQuantumMetrics(boolean enableQuantumMetrics) {
        this.enableQuantumMetrics = enableQuantumMetrics;
    }

    public boolean isEnableAugeoSSO() {
        return enableAugeoSSO;
    }

    public void setEnableAugeoSSO(boolean enableAugeoSSO) {
        this.enableAugeoSSO = enableAugeoSSO;
    }

    /**
     * The setter keeps the Flag suffix, but the matching getter below is
     * isWebviewActivationFeature.
     */
    public void setWebviewActivationFeatureFlag(boolean webviewActivationFeatureFlag) {
        this.webviewActivationFeatureFlag = webviewActivationFeatureFlag;
    }
    public boolean isWebviewActivationFeature(){
        return webviewActivationFeatureFlag;
    }
	
    /**
     * Getter drops the Flag suffix that its setter keeps.
     */
    public boolean isWebviewProfileFeature() {
        return webviewProfileFeatureFlag;
    }

    public void setWebviewProfileFeatureFlag(boolean webviewProfileFeatureFlag) {
        this.webviewProfileFeatureFlag = webviewProfileFeatureFlag;
    }

    /**
     * The getter spells the name isCTEnabled, and the setter is setCtEnable.
     */
    public boolean isCTEnabled() {
        return ctEnable;
    }

    public void setCtEnable(boolean ctEnable) {
        this.ctEnable = ctEnable;
    }

    /**
     * Read-only view of enableNativeRefill, which Jackson fills from enableNativeRefillV2; no
     * setter exists.
     */
    public boolean isNativeRefillEnabled() {
        return enableNativeRefill;
    }

    /**
     * Read-only; set only by Jackson or the Parcel constructor.
     */
    public boolean isNativeAutoPayEnabled() {
        return enableNativeAutoPay;
    }

    public boolean isNativePINRefillEnabled() {
        return enableNativePINRefill;
    }

    /**
     * Getter and setter both use FWALiteEnabled, while the field is enableFWALite.
     */
    public boolean isFWALiteEnabled() {
        return enableFWALite;
    }

    public void setFWALiteEnabled(boolean enableFWALite) {
        this.enableFWALite = enableFWALite;
    }

    public boolean isShowHomeInternetNewBadge() {
        return showHomeInternetNewBadge;
    }

    public void setShowHomeInternetNewBadge(boolean showHomeInternetNewBadge) {
        this.showHomeInternetNewBadge = showHomeInternetNewBadge;
    }

    public String getAgeVerificationTargetCohort() {
        return ageVerificationTargetCohort;
    }

    public void setAgeVerificationTargetCohort(String ageVerificationTargetCohort) {
        this.ageVerificationTargetCohort = ageVerificationTargetCohort;
    }

    public boolean isFRSupported() {
        return isFRSupported;
    }

    /**
     * Assigns the field without this because the parameter name differs in case.
     */
    public void setFRSupported(boolean FRSupported) {
        isFRSupported = FRSupported;
    }
    public boolean isVeteransDisclaimer() {
        return veteransDisclaimer;
    }

    public void setVeteransDisclaimer(boolean veteransDisclaimer) {
        this.veteransDisclaimer = veteransDisclaimer;
    }


    /**
     * Returns 0 because the parcel holds only bytes, one int and strings, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each boolean as one byte, 1 or 0, in the sequence the Parcel constructor reads back;
     * this order is the parcel layout, so any new field must go at the same position on both
     * sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (facebook ? 1 : 0));
        dest.writeByte((byte) (crowdX ? 1 : 0));
        dest.writeByte((byte) (bandwidthX ? 1 : 0));
        dest.writeByte((byte) (bandwidthXEnable ? 1 : 0));
        dest.writeByte((byte) (promoCodes ? 1 : 0));
        dest.writeByte((byte) (otherProducts ? 1 : 0));
        dest.writeByte((byte) (phoneProtection ? 1 : 0));
        dest.writeByte((byte) (multiLine ? 1 : 0));
        // The one four-byte int, placed between multiLine and lrpEnable; the read side must take
        // it with readInt at the same point.
        dest.writeInt(totalNumberLines);
        dest.writeByte((byte) (lrpEnable ? 1 : 0));
        dest.writeByte((byte) (activation ? 1 : 0));
        dest.writeByte((byte) (qualtrics ? 1 : 0));
        dest.writeByte((byte) (tfServicePlan ? 1 : 0));
        dest.writeString(addonPriorityType);
        dest.writeByte((byte) (braintreePaypal ? 1 : 0));
        dest.writeByte((byte) (braintreeVenmo ? 1 : 0));
        dest.writeByte((byte) (imperva ? 1 : 0));
        dest.writeByte((byte) (pega ? 1 : 0));
        dest.writeByte((byte) (reimagine ? 1 : 0));
        dest.writeByte((byte) (accountBalance ? 1 : 0));
        dest.writeByte((byte) (enableStoreLocatorWeb ? 1 : 0));
        dest.writeByte((byte) (dataOptimizer ? 1 : 0));
        dest.writeByte((byte) (changePlanWebView ? 1 : 0));
        dest.writeByte((byte) (enableQuantumMetrics ? 1 : 0));
        dest.writeByte((byte) (enableAugeoSSO ? 1 : 0));
        dest.writeByte((byte) (webviewActivationFeatureFlag ? 1 : 0));
        dest.writeByte((byte) (webviewProfileFeatureFlag ? 1 : 0));
        // isFRSupported and veteransDisclaimer are written before ctEnable, matching the read side
        // rather than the order of the field declarations.
        dest.writeByte((byte) (isFRSupported ? 1 : 0));
        dest.writeByte((byte) (veteransDisclaimer ? 1 : 0));
        dest.writeByte((byte) (ctEnable ? 1 : 0));
        dest.writeByte((byte) (enableNativeRefill ? 1 : 0));
        dest.writeByte((byte) (enableNativeAutoPay ? 1 : 0));
        dest.writeByte((byte) (enableNativePINRefill ? 1 : 0));
        dest.writeByte((byte) (enableFWALite ? 1 : 0));
        dest.writeByte((byte) (showHomeInternetNewBadge ? 1 : 0));
        // Last entry; a null string is written as a null marker and read back as null.
        dest.writeString(ageVerificationTargetCohort);
    }

    /**
     * Builds a debug string whose entries follow neither the field order nor the parcel order, and
     * some labels use the JSON key, such as enableStorelocatorWeb and
     * webviewActivationFinalFeatureFlag, so logs must be read by label, not by position.
     */
    @Override
    public String toString() {
        return "AndroidFeatureEnables{" +
                "facebook=" + facebook +
                ", crowdX=" + crowdX +
                ", bandwidthX=" + bandwidthX +
                ", bandwidthXEnable=" + bandwidthXEnable +
                ", promoCodes=" + promoCodes +
                ", otherProducts=" + otherProducts +
                ", phoneProtection=" + phoneProtection +
                ", multiLine=" + multiLine +
                ", totalNumberLines=" + totalNumberLines +
                ", lrpEnable=" + lrpEnable +
                ", activation=" + activation +
                ", qualtrics=" + qualtrics +
                ", tfServicePlan=" + tfServicePlan +
                ", addonPriorityType=" + addonPriorityType +
                ", braintreePaypal=" + braintreePaypal +
                ", braintreeVenmo=" + braintreeVenmo +
                ", imperva=" + imperva +
                ", pega=" + pega +
                ", ctEnable =" +ctEnable+
                ", accountBalance=" + accountBalance +
                ", enableStorelocatorWeb=" + enableStoreLocatorWeb +
                ", dataOptimizer=" + dataOptimizer +
                ", changePlanWebView=" + changePlanWebView +
                ", enableQuantumMetrics=" + enableQuantumMetrics +
                ", enableAugeoSSO=" + enableAugeoSSO +
                ", webviewActivationFinalFeatureFlag ="+ webviewActivationFeatureFlag+
                ", webviewProfileFeatureFlag =" + webviewProfileFeatureFlag +
                ", isFRSupported=" + isFRSupported + 
                ", veteransDisclaimer=" + veteransDisclaimer +
                ", enableNativeRefill=" + enableNativeRefill +
                ", enableNativeAutoPay=" + enableNativeAutoPay +
                ", enableNativePINRefill=" + enableNativePINRefill +
                ", enableFWALite=" + enableFWALite +
                ", showHomeInternetNewBadge=" + showHomeInternetNewBadge +
                ", ageVerificationTargetCohort='" + ageVerificationTargetCohort +
                '}';
    }
}
