/*
 * Process-wide settings store for the age gate, backed by one SharedPreferences file. It holds the
 * enable flag, target cohort, stored pass, blocked-screen texts, learn-more URL and audit
 * endpoint. A lazily created singleton keeps the application context. Every getter and setter
 * reopens the preferences file, and setters commit synchronously, so a value written is visible to
 * the next read on any thread.
 */
package com.selnonia.generic.myaccountservices.agecompliance;

import android.content.Context;
import android.content.SharedPreferences;

public class AgeVerifierEnv {
    // ----- SingleTon -------
    private volatile static AgeVerifierEnv instance = null;
    // ----- SharedPrefs -------
    static final String PREFS_NAME = "APPWIDEPREFS";
    static final String ENABLE_AGE_VERIFICATION = "enable_age_verification";
    static final String AGE_VERIFICATION_TARGET_COHORT = "age_verification_target_cohort";
    static final String AGE_VERIFIED_GREATEROREQUALTHAN_18 = "age_verified_18plus";
    public static final String LEARN_MORE_URL = "learn_more_url";
    public static final String BLOCKED_CUSTOMERS_TITLE = "blocked_customers_title";
    public static final String BLOCKED_CUSTOMERS_DESCRIPTION = "blocked_customers_description";
    static final String AGE_VERIFIED_AUDIT_ENDPOINT = "age_verified_audit_ep";

    /**
     * Overwritten by every accessor before use, so its earlier value never matters.
     */
    static SharedPreferences appwidePrefs;
    private final Context ctx;

    protected AgeVerifierEnv(Context ctx){
        // Keeping the application context rather than the caller's activity avoids holding a
        // finished screen.
        this.ctx = ctx.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public  static AgeVerifierEnv getInstance(Context ctx){
        if (instance == null) {
            synchronized (AgeVerifierEnv.class) {
                if (instance == null) {
                    instance = new AgeVerifierEnv(ctx);
                }
            }
        }
        return instance;
    }

    // enabled?
    public void IsAgeVerifierEnabled(boolean IsAgeVerifierEnabled){
        // Mode 0 is Context.MODE_PRIVATE. commit blocks until the write finishes and reports
        // success, but the result is ignored.
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(ENABLE_AGE_VERIFICATION, IsAgeVerifierEnabled);
        editor.commit();
    }
    public boolean IsAgeVerifierEnabled(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        // Verification is off unless this flag has been set to true.
        return appwidePrefs.getBoolean(ENABLE_AGE_VERIFICATION, false);
    }

    // target cohort
    public void setAgeVerificationTarget(String ageVeriyCohort){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(AGE_VERIFICATION_TARGET_COHORT, ageVeriyCohort);
        editor.commit();
    }
    public String getAgeVerificationTarget(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        // Upper-casing lets lower-case cohort names match AgeVerifierTarget, and the default
        // becomes NEW_USERS.
        return appwidePrefs.getString(AGE_VERIFICATION_TARGET_COHORT, "new_users").toUpperCase();
    }

    // age status
    public void setAgeVerified(boolean IsAgeVerified){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        // AgeVerifier stores true only on a confirmed pass and stores false on block or error.
        editor.putBoolean(AGE_VERIFIED_GREATEROREQUALTHAN_18    , IsAgeVerified);
        editor.commit();
    }

    public boolean hasAgeAlreadyBeenVerified(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        // Missing means not yet verified, so a first run always checks when enabled.
        return appwidePrefs.getBoolean(AGE_VERIFIED_GREATEROREQUALTHAN_18, false);
    }

    // blocked customer
    public void setAgeLearnMoreUrl(String url){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(LEARN_MORE_URL, url    );
        editor.commit();
    }

    public String getAgeLearnMoreUrl(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        return appwidePrefs.getString(LEARN_MORE_URL, "");
    }

    public void setBlockedCustomerTitle(String title){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(BLOCKED_CUSTOMERS_TITLE,title);
        editor.commit();
    }

    public String getBlockedCustomerTitle(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        return appwidePrefs.getString(BLOCKED_CUSTOMERS_TITLE, "");
    }

    public void setBlockedCustomersDescription(String description){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(BLOCKED_CUSTOMERS_DESCRIPTION,description);
        editor.commit();
    }

    public String getBlockedCustomerDescription(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        return appwidePrefs.getString(BLOCKED_CUSTOMERS_DESCRIPTION, "");
    }
    
    public void setAgeVerifiedAuditEndpoint(String endpoint){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(AGE_VERIFIED_AUDIT_ENDPOINT,endpoint);
        editor.commit();
    }
    public String getAgeVerifiedAuditEndpoint(){
        appwidePrefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        return appwidePrefs.getString(AGE_VERIFIED_AUDIT_ENDPOINT, "");
    }
}
