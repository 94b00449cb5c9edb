/*
 * Holds URL strings that a remote JSON configuration supplies, and lets them pass between Android
 * components as a Parcelable. Jackson creates an instance through the public no-arg constructor
 * and fills each annotated private field from the JSON key named in its @JsonProperty. Callers
 * then read the values through the getters. When the object crosses a component boundary,
 * writeToParcel writes every field as a string and the Parcel constructor reads them back in the
 * same fixed sequence, so the two lists must stay aligned. No value is checked or parsed here:
 * each is a nullable String handed on as received.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Instances are mutable and have no synchronization, and each setter replaces a value in place. A
 * copy rebuilt from a parcel is a separate object, so later setter calls on the sender's instance
 * do not reach the receiver's copy.
 */
public class ApplicationsUrls implements Parcelable {
    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances
     * from a parcel, so it must keep both that name and its modifiers.
     */
    public static final Creator<ApplicationsUrls> CREATOR = new Creator<ApplicationsUrls>() {
        @Override
        public ApplicationsUrls createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new ApplicationsUrls(in);
        }

        @Override
        public ApplicationsUrls[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; Android uses it
            // when unparcelling typed arrays.
            return new ApplicationsUrls[size];
        }
    };
    @JsonProperty("website")
    private String website;
    @JsonProperty("ildRates")
    private String ildRates;
    @JsonProperty("iosInternationalCalling")
    private String iosInternationalCalling;
    @JsonProperty("androidInternationalCalling")
    private String androidInternationalCalling;
    @JsonProperty("termsAndConditions")
    private String termsAndConditions;
    @JsonProperty("iosMyAccount")
    private String iosMyAccount;
    @JsonProperty("androidMyAccount")
    private String androidMyAccount;
    @JsonProperty("faq")
    private String faq;
    @JsonProperty("chat")
    private String chat;
    @JsonProperty("eula")
    private String eula;
    @JsonProperty("otherProducts")
    private String otherProducts;
    @JsonProperty("feedback")
    private String feedback;
    @JsonProperty("privacyPolicy")
    private String privacyPolicy;
    @JsonProperty("portingTerms")
    private String portingTerms;
    @JsonProperty("ourStores")
    private String ourStores;
    @JsonProperty("buyOnline")
    private String buyOnline;
    @JsonProperty("rewards")
    private String rewards;
    @JsonProperty("rewardsTerms")
    private String rewardsTerms;
    @JsonProperty("rewardsLearnMore")
    private String rewardsLearnMore;
    @JsonProperty("deviceManuals")
    private String deviceManuals;
    @JsonProperty("phoneProtection")
    private String phoneProtection;
    @JsonProperty("multilineCalculator")
    private String multilineCalculator;
    @JsonProperty("upgradePhone")
    private String upgradePhone;
    @JsonProperty("extras")
    private String extras;
    /**
     * Kept as a String like every other entry, not as a boolean or a URL type, so any meaning
     * given to its contents is decided by the code that reads it.
     */
    @JsonProperty("impervaKillSwitch")
    private String impervaKillSwitch;
    @JsonProperty("pegaUrl")
    private String pegaUrl;
    @JsonProperty("ildDynamicLink")
    private String ildDynamicLink;
    @JsonProperty("mldServicePlans")
    private String mldServicePlans;
    @JsonProperty("tmoSIMKit")
    private String tmoSIMKit;
    @JsonProperty("vzSIMKit")
    private String vzSIMKit;
    @JsonProperty("eSIMFaq")
    private String eSIMFaq;
    @JsonProperty("upgradeDevice")
    private String upgradeDevice;
    @JsonProperty("qualtricsMobileTargetUrl")
    private String qualtricsMobileTargetUrl;
    @JsonProperty("caPrivacyPolicy")
    private String caPrivacyPolicy;
    @JsonProperty("privacyCentral")
    private String privacyCentral;
    @JsonProperty("totalWirelessMyAccountManageUrl")
    private String totalWirelessMyAccountManageUrl;
    /**
     * The JSON key storeLocatorWeb differs from the field name storeLocatorWebUrl. The annotation
     * alone decides the mapping, so the field can be renamed freely, but changing the key string
     * breaks binding for existing configuration.
     */
    @JsonProperty("storeLocatorWeb")
    private String storeLocatorWebUrl;
    @JsonProperty("webChangePlanEntryEndPoint")
    private String webChangePlanEntryEndPoint;
    @JsonProperty("changePlanEntryURL")
    private String changePlanEntryURL;
    @JsonProperty("webLandingURL")
    private String webLandingURL;
    @JsonProperty("webActivationEntryEndpoint")
    private String webActivationEntryEndpoint;
    @JsonProperty("activation")
    private String activation;
    @JsonProperty("webProfileEntryEndpoint")
    private String webProfileEntryEndpoint;
    @JsonProperty("veteransDiscount")
    private String veteransDiscount;
    @JsonProperty("myOffers")
    private String myOffers;
    @JsonProperty("moreActions")
    private String moreActions;
    @JsonProperty("fwa_home_internet_url")
    private String fwaHomeInternetUrl;
    @JsonProperty("ageVerificationLearnMore")
    private String ageVerificationLearnMore;
    @JsonProperty("ageVerificationAuditUrl")
    private String ageVerificationAuditUrl;

    /**
     * Jackson needs this constructor to create the object before it assigns fields, so removing
     * it, or adding another public constructor without keeping it, would stop deserialization
     * under the default settings.
     */
    public ApplicationsUrls() {
        //Empty
    }

    /**
     * Each readString call takes the next string in the parcel, so position alone decides which
     * field gets which value. If writeToParcel gained a value right after website but this
     * constructor did not read it, ildRates would receive that new value. Every later field would
     * then shift by one, and the last read would run past the written data. A field written as
     * null comes back as null.
     */
    protected ApplicationsUrls(Parcel in) {
        website = in.readString();
        ildRates = in.readString();
        iosInternationalCalling = in.readString();
        androidInternationalCalling = in.readString();
        termsAndConditions = in.readString();
        iosMyAccount = in.readString();
        androidMyAccount = in.readString();
        faq = in.readString();
        chat = in.readString();
        eula = in.readString();
        otherProducts = in.readString();
        feedback = in.readString();
        privacyPolicy = in.readString();
        portingTerms = in.readString();
        ourStores = in.readString();
        buyOnline = in.readString();
        rewards = in.readString();
        rewardsTerms = in.readString();
        rewardsLearnMore = in.readString();
        deviceManuals = in.readString();
        phoneProtection = in.readString();
        multilineCalculator = in.readString();
        upgradePhone = in.readString();
        extras = in.readString();
        impervaKillSwitch = in.readString();
        pegaUrl = in.readString();
        ildDynamicLink = in.readString();
        mldServicePlans = in.readString();
        tmoSIMKit = in.readString();
        vzSIMKit = in.readString();
        eSIMFaq = in.readString();
        upgradeDevice = in.readString();
        qualtricsMobileTargetUrl = in.readString();
        caPrivacyPolicy = in.readString();
        privacyCentral = in.readString();
        totalWirelessMyAccountManageUrl = in.readString();
        storeLocatorWebUrl = in.readString();
        webChangePlanEntryEndPoint = in.readString();
        changePlanEntryURL = in.readString();
        webLandingURL = in.readString();
        webActivationEntryEndpoint = in.readString();
        activation = in.readString();
        webProfileEntryEndpoint = in.readString();
        veteransDiscount = in.readString();
        myOffers = in.readString();
        moreActions = in.readString();
        fwaHomeInternetUrl = in.readString();
        ageVerificationLearnMore = in.readString();
        ageVerificationAuditUrl = in.readString();
    }

    /**
     * The accessors here pass values through unchanged. Because String is immutable, handing out
     * or storing the reference cannot let a caller alter this object's state by another route.
     */
    public String getMoreActions() {
        return moreActions;
    }

    public void setMoreActions(String moreActions) {
        this.moreActions = moreActions;
    }

    public String getFwaHomeInternetUrl() {
        return fwaHomeInternetUrl;
    }

    public void setFwaHomeInternetUrl(String fwaHomeInternetUrl) {
        this.fwaHomeInternetUrl = fwaHomeInternetUrl;
    }

    public String getMyOffers() {
        return myOffers;
    }

    public void setMyOffers(String myOffers) {
        this.myOffers = myOffers;
    }

    //Veterans
    public String getVeteransDiscount() {
        return veteransDiscount;
    }

    public void setVeteransDiscount(String veteransDiscount) {
        this.veteransDiscount = veteransDiscount;
    }

    /**
     * Returns null when the configuration omitted the website key, and the same holds for every
     * getter in this class, so callers must check before building links.
     */
    public String getWebsite() {
        return website;
    }

    public String getIldRates() {
        return ildRates;
    }

    public String getIosInternationalCalling() {
        return iosInternationalCalling;
    }

    public String getAndroidInternationalCalling() {
        return androidInternationalCalling;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public String getIosMyAccount() {
        return iosMyAccount;
    }

    public String getAndroidMyAccount() {
        return androidMyAccount;
    }

    public String getFaq() {
        return faq;
    }

    public String getChat() {
        return chat;
    }

    public String getEula() {
        return eula;
    }

    public String getOtherProducts() {
        return otherProducts;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getPortingTerms() {
        return portingTerms;
    }

    public String getOurStores() {
        return ourStores;
    }

    public String getBuyOnline() {
        return buyOnline;
    }

    public String getRewards() {
        return rewards;
    }

    public String getRewardsTerms() {
        return rewardsTerms;
    }

    public String getRewardsLearnMore() {
        return rewardsLearnMore;
    }

    public String getDeviceManuals() {
        return deviceManuals;
    }

    public String getPhoneProtection() {
        return phoneProtection;
    }

    public String getMultilineCalculator() {
        return multilineCalculator;
    }

    public String getUpgradePhone() {
        return upgradePhone;
    }

    public String getExtras() {
        return extras;
    }

    public String getImpervaKillSwitch() {
        return impervaKillSwitch;
    }

    public String getPegaUrl() {
        return pegaUrl;
    }

    /**
     * The getter name starts with a lowercase i after get, unlike setIldDynamicLink, so callers
     * and reflection-based tools must use this exact spelling.
     */
    public String getildDynamicLink() {
        return ildDynamicLink;
    }

    /**
     * The method name uses uppercase MLD while the field and JSON key use mld; the JSON mapping is
     * unaffected because it comes from the field annotation.
     */
    public String getMLDServicePlans() {
        return mldServicePlans;
    }

    /**
     * Returns the value bound from the storeLocatorWeb JSON key.
     */
    public String getStoreLocatorWebUrl() {
        return storeLocatorWebUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setIldRates(String ildRates) {
        this.ildRates = ildRates;
    }

    public void setIosInternationalCalling(String iosInternationalCalling) {
        this.iosInternationalCalling = iosInternationalCalling;
    }

    public void setAndroidInternationalCalling(String androidInternationalCalling) {
        this.androidInternationalCalling = androidInternationalCalling;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setIosMyAccount(String iosMyAccount) {
        this.iosMyAccount = iosMyAccount;
    }

    public void setAndroidMyAccount(String androidMyAccount) {
        this.androidMyAccount = androidMyAccount;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public void setEula(String eula) {
        this.eula = eula;
    }

    public void setOtherProducts(String otherProducts) {
        this.otherProducts = otherProducts;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setPortingTerms(String portingTerms) {
        this.portingTerms = portingTerms;
    }

    public void setOurStores(String ourStores) {
        this.ourStores = ourStores;
    }

    public void setBuyOnline(String buyOnline) {
        this.buyOnline = buyOnline;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public void setRewardsTerms(String rewardsTerms) {
        this.rewardsTerms = rewardsTerms;
    }

    public void setRewardsLearnMore(String rewardsLearnMore) {
        this.rewardsLearnMore = rewardsLearnMore;
    }

    public void setDeviceManuals(String deviceManuals) {
        this.deviceManuals = deviceManuals;
    }

    public void setPhoneProtection(String phoneProtection) {
        this.phoneProtection = phoneProtection;
    }

    public void setMultilineCalculator(String multilineCalculator) {
        this.multilineCalculator = multilineCalculator;
    }

    public void setUpgradePhone(String upgradePhone) {
        this.upgradePhone = upgradePhone;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * This overload takes a String and assigns it to impervaKillSwitch. It shares its name with
     * the zero-argument getter above, and Java tells the two apart only by their parameter lists.
     */
    public void getImpervaKillSwitch(String impervaKillSwitch) {
        this.impervaKillSwitch = impervaKillSwitch;
    }

    public void setPegaUrl(String pegaUrl) {
        this.pegaUrl = pegaUrl;
    }

    public void setIldDynamicLink(String ildDynamicLink) {
        this.ildDynamicLink = ildDynamicLink;
    }

    /**
     * Stores its argument in mldServicePlans, the field that getMLDServicePlans returns and that
     * the mldServicePlans JSON key fills.
     */
    public void setMLDServicePlans(String ildServicePlans) {
        this.mldServicePlans = ildServicePlans;
    }

    public String getTmoSIMKit() {
        return tmoSIMKit;
    }

    public void setTmoSIMKit(String tmoSIMKit) {
        this.tmoSIMKit = tmoSIMKit;
    }

    public String getVzSIMKit() {
        return vzSIMKit;
    }

    public void setVzSIMKit(String vzSIMKit) {
        this.vzSIMKit = vzSIMKit;
    }

    public String geteSIMFaq() {
        return eSIMFaq;
    }

    public void seteSIMFaq(String eSIMFaq) {
        this.eSIMFaq = eSIMFaq;
    }

    public String getUpgradeDevice() {
        return upgradeDevice;
    }

    public void setUpgradeDevice(String upgradeDevice) {
        this.upgradeDevice = upgradeDevice;
    }

    /**
     * Assigns the field bound to the qualtricsMobileTargetUrl key; the matching getter appears
     * further down, after setStoreLocatorWebUrl.
     */
    public void setQualtricsMobileTargetUrl(String mobileTargetUrl) {
        this.qualtricsMobileTargetUrl = mobileTargetUrl;
    }

    public String getCaPrivacyPolicy() {
        return caPrivacyPolicy;
    }

    public void setCaPrivacyPolicy(String caPrivacyPolicy) {
        this.caPrivacyPolicy = caPrivacyPolicy;
    }

    public String getPrivacyCentral() {
        return privacyCentral;
    }

    public void setPrivacyCentral(String privacyCentral) {
        this.privacyCentral = privacyCentral;
    }

    public String getTotalWirelessMyAccountManageUrl() {
        return totalWirelessMyAccountManageUrl;
    }

    public void setTotalWirelessMyAccountManageUrl(String totalWirelessMyAccountManageUrl) {
        this.totalWirelessMyAccountManageUrl = totalWirelessMyAccountManageUrl;
    }

    public void setStoreLocatorWebUrl(String storeLocatorWebUrl) {
        this.storeLocatorWebUrl = storeLocatorWebUrl;
    }

    /**
     * Returns whatever the configuration or setQualtricsMobileTargetUrl last stored, with no URL
     * validation.
     */
    public String getQualtricsMobileTargetUrl() {
        return qualtricsMobileTargetUrl;
    }

    public String getWebChangePlanEntryEndPoint() {
        return webChangePlanEntryEndPoint;
    }

    public void setWebChangePlanEntryEndPoint(String webChangePlanEntryEndPoint) {
        this.webChangePlanEntryEndPoint = webChangePlanEntryEndPoint;
    }

    public String getChangePlanEntryURL() {
        return changePlanEntryURL;
    }

    public void setChangePlanEntryURL(String changePlanEntryURL) {
        this.changePlanEntryURL = changePlanEntryURL;
    }

    public String getWebLandingURL() {
        return webLandingURL;
    }

    public void setWebLandingURL(String webLandingURL) {
        this.webLandingURL = webLandingURL;
    }

    public String getWebActivationEntryEndpoint() {
        return webActivationEntryEndpoint;
    }

    public void setWebActivationEntryEndpoint(String webActivationEntryEndpoint) {
        this.webActivationEntryEndpoint = webActivationEntryEndpoint;
    }

    /**
     * Returns the field bound to the JSON key activation. Within this class it is assigned only by
     * Jackson and by the Parcel constructor.
     */
    public String getActivationLink() {
        return activation;
    }

    public String getWebProfileEntryEndpoint() {
        return webProfileEntryEndpoint;
    }

    public void setWebProfileEntryEndpoint(String webProfileEntryEndpoint) {
        this.webProfileEntryEndpoint = webProfileEntryEndpoint;
    }

    public String getAgeVerificationLearnMore() {
        return ageVerificationLearnMore;
    }

    public void setAgeVerificationLearnMore(String ageVerificationLearnMore) {
        this.ageVerificationLearnMore = ageVerificationLearnMore;
    }

    public String getAgeVerificationAuditUrl() {
        return ageVerificationAuditUrl;
    }

    public void setAgeVerificationAuditUrl(String ageVerificationAuditUrl) {
        this.ageVerificationAuditUrl = ageVerificationAuditUrl;
    }

    /**
     * Zero tells Android the parcel carries no file descriptors, which holds because every field
     * written is a plain String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and marks it so that readString returns null, which
        // means fields the configuration left out survive a round trip as null.
        dest.writeString(website);
        dest.writeString(ildRates);
        dest.writeString(iosInternationalCalling);
        dest.writeString(androidInternationalCalling);
        dest.writeString(termsAndConditions);
        dest.writeString(iosMyAccount);
        dest.writeString(androidMyAccount);
        dest.writeString(faq);
        dest.writeString(chat);
        dest.writeString(eula);
        dest.writeString(otherProducts);
        dest.writeString(feedback);
        dest.writeString(privacyPolicy);
        dest.writeString(portingTerms);
        dest.writeString(ourStores);
        dest.writeString(buyOnline);
        dest.writeString(rewards);
        dest.writeString(rewardsTerms);
        dest.writeString(rewardsLearnMore);
        dest.writeString(deviceManuals);
        dest.writeString(phoneProtection);
        dest.writeString(multilineCalculator);
        dest.writeString(upgradePhone);
        dest.writeString(extras);
        dest.writeString(impervaKillSwitch);
        dest.writeString(pegaUrl);
        dest.writeString(ildDynamicLink);
        dest.writeString(mldServicePlans);
        dest.writeString(tmoSIMKit);
        dest.writeString(vzSIMKit);
        dest.writeString(eSIMFaq);
        dest.writeString(upgradeDevice);
        dest.writeString(qualtricsMobileTargetUrl);
        dest.writeString(caPrivacyPolicy);
        dest.writeString(privacyCentral);
        dest.writeString(totalWirelessMyAccountManageUrl);
        dest.writeString(storeLocatorWebUrl);
        dest.writeString(webChangePlanEntryEndPoint);
        dest.writeString(changePlanEntryURL);
        dest.writeString(webLandingURL);
        dest.writeString(webActivationEntryEndpoint);
        // The value for activation is written between webActivationEntryEndpoint and
        // webProfileEntryEndpoint, the same slot the constructor reads it from. Any reordering
        // here must be mirrored there.
        dest.writeString(activation);
        dest.writeString(webProfileEntryEndpoint);
        dest.writeString(veteransDiscount);
        dest.writeString(myOffers);
        dest.writeString(moreActions);
        dest.writeString(fwaHomeInternetUrl);
        dest.writeString(ageVerificationLearnMore);
        dest.writeString(ageVerificationAuditUrl);
    }

    @Override
    public String toString() {
        // The text lists caPrivacyPolicy right after privacyPolicy, not in parcel order. Some
        // labels also differ from the field names: caprivacyPolicy, extra and
        // webChangeplanEntryURL. Log searches must use these printed labels, and a null field
        // prints as the word null inside quotes.
        return "ApplicationsUrls{" +
                "website='" + website + '\'' +
                ", ildRates='" + ildRates + '\'' +
                ", iosInternationalCalling='" + iosInternationalCalling + '\'' +
                ", androidInternationalCalling='" + androidInternationalCalling + '\'' +
                ", termsAndConditions='" + termsAndConditions + '\'' +
                ", iosMyAccount='" + iosMyAccount + '\'' +
                ", androidMyAccount='" + androidMyAccount + '\'' +
                ", faq='" + faq + '\'' +
                ", chat='" + chat + '\'' +
                ", eula='" + eula + '\'' +
                ", otherProducts='" + otherProducts + '\'' +
                ", feedback='" + feedback + '\'' +
                ", privacyPolicy='" + privacyPolicy + '\'' +
                ", caprivacyPolicy='" + caPrivacyPolicy + '\'' +
                ", portingTerms='" + portingTerms + '\'' +
                ", ourStores='" + ourStores + '\'' +
                ", buyOnline='" + buyOnline + '\'' +
                ", rewards='" + rewards + '\'' +
                ", rewardsTerms='" + rewardsTerms + '\'' +
                ", rewardsLearnMore='" + rewardsLearnMore + '\'' +
                ", deviceManuals='" + deviceManuals + '\'' +
                ", phoneProtection='" + phoneProtection + '\'' +
                ", multilineCalculator='" + multilineCalculator + '\'' +
                ", upgradePhone='" + upgradePhone + '\'' +
                ", extra='" + extras + '\'' +
                ", impervaKillSwitch='" + impervaKillSwitch + '\'' +
                ", pegaUrl='" + pegaUrl + '\'' +
                ", ildDynamicLink='" + ildDynamicLink + '\'' +
                ", mldServicePlans='" + mldServicePlans + '\'' +
                ", tmoSIMKit='" + tmoSIMKit + '\'' +
                ", vzSIMKit='" + vzSIMKit + '\'' +
                ", eSIMFaq='" + eSIMFaq + '\'' +
                ", upgradeDevice='" + upgradeDevice + '\'' +
                ", qualtricsMobileTargetUrl='" + qualtricsMobileTargetUrl + '\'' +
                ", privacyCentral='" + privacyCentral + '\'' +
                ", totalWirelessMyAccountManageUrl='" + totalWirelessMyAccountManageUrl + '\'' +
                ", storeLocatorWebUrl='" + storeLocatorWebUrl + '\'' +
                ", webChangePlanEntryEndPoint='" + webChangePlanEntryEndPoint + '\'' +
                ", webChangeplanEntryURL='" + changePlanEntryURL + '\'' +
                ", webLandingURL='" + webLandingURL + '\'' +
                ", webActivationEntryEndpoint='" + webActivationEntryEndpoint + '\'' +
                ", activation='" + activation + '\'' +
                ", webProfileEntryEndpoint='" + webProfileEntryEndpoint + '\'' +
                ", veteransDiscount='" + veteransDiscount + '\'' +
                ", myOffers='" + myOffers + '\'' +
                ", moreActions='" + moreActions + '\'' +
                ", fwaHomeInternetUrl='" + fwaHomeInternetUrl + '\'' +
                ", ageVerificationLearnMore='" + ageVerificationLearnMore + '\'' +
                ", ageVerificationAuditUrl='" + ageVerificationAuditUrl + '\'' +
                '}';
    }
}
