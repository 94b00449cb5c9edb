/*
 * Configures shared global state once per process, before any other app component runs. The steps
 * run in a fixed order: the app context, crash and performance monitoring, OAuth credentials,
 * brand and client identity, cache flags, balance thresholds, stored preference defaults and
 * surveys. The last step is the ForgeRock manager, which gets its context first and is then
 * started with a proxy URL. The Hilt annotation names MyApplication as the base class of the
 * generated Hilt_MyAccountApplication parent.
 */
package com.selnonia.selnonia.myaccount;

import android.content.Context;
import android.content.SharedPreferences;

import com.newrelic.agent.android.NewRelic;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountlibrary.EnvConfigKt;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager;

import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(MyApplication.class)
public class MyAccountApplication extends Hilt_MyAccountApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first because the preferences step below reads the context back through
        // GlobalLibraryValues.getAppContext.
        GlobalLibraryValues.setAppContext(this);
        try {
            // Any exception from starting monitoring is swallowed, so startup goes on without it.
            NewRelic.withApplicationToken(
                    "YOUR_NEW_RELIC_APP_TOKEN"
            ).start(this.getApplicationContext());
        } catch (Exception e) {
        }
        // Copies the OAuth client ids, secrets and web scope from BrandConstants into the
        // library's global OAuth values.
        GlobalOauthValues.setCLIENT_ID_RO(BrandConstants.CLIENT_ID_RO1);
        GlobalOauthValues.setCCU_CLIENT_ID(BrandConstants.CCU_CLIENT_ID);
        GlobalOauthValues.setCLIENT_SECRET_RO(BrandConstants.CLIENT_SECRET_RO1);
        GlobalOauthValues.setCLIENT_ID_RONS(BrandConstants.CLIENT_ID_RO2);
        GlobalOauthValues.setCLIENT_SECRET_RONS(BrandConstants.CLIENT_SECRET_RO2);
        GlobalOauthValues.setCLIENT_ID_ROLIMITED(BrandConstants.CLIENT_ID_RO_LIMITED);
        GlobalOauthValues.setCLIENT_SECRET_ROLIMITED(BrandConstants.CLIENT_SECRET_RO_LIMITED);
        GlobalOauthValues.setWebAuthROScope(BrandConstants.RO_WEB_SCOPE);

        // The same brand string goes to the library globals, the ForgeRock manager and the library
        // sub-brand.
        GlobalLibraryValues.setBrand("SELNONIA");
        ForgeRockManager.getInstance().setBrand("SELNONIA");
        GlobalLibraryValues.setLibSubBrand("SELNONIA");
        GlobalLibraryValues.setClientAppName(this.getApplicationContext().getPackageName());
        try {
            // The integer versionCode is stored as a string. If the package lookup fails, for
            // example with NameNotFoundException, the version becomes "unknown".
            GlobalLibraryValues.setClientAppVersion(String.valueOf(this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (Exception e) {
            GlobalLibraryValues.setClientAppVersion("unknown");
        }
        GlobalLibraryValues.setClientAppType("FULL");
        // Marks the account, credit-card and payment-method caches invalid at each process start.
        CommonUIGlobalValues.isAccountCacheValid(false);
        CommonUIGlobalValues.setCreditCardListValid(false);
        CommonUIGlobalValues.setPaymentMethodListValid(false);
        CommonUIGlobalValues.setBxLibraryKey(BrandConstants.BXLIBRARY_KEY);
        //Balance level thresholds
        CommonUIGlobalValues.setDataLowThreshold(BrandConstants.DATA_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setDataVeryLowThreshold(BrandConstants.DATA_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setSMSLowThreshold(BrandConstants.SMS_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setSMSVeryLowThreshold(BrandConstants.SMS_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesLowThreshold(BrandConstants.MINUTES_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesVeryLowThreshold(BrandConstants.MINUTES_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesLowThreshold(BrandConstants.MINUTES_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesVeryLowThreshold(BrandConstants.MINUTES_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setServiceDaysLowThreshold(BrandConstants.SERVICE_DAYS_LOW_THRESHOLD);
        CommonUIGlobalValues.setServiceDaysVeryLowThreshold(BrandConstants.SERVICE_DAYS_VERY_LOW_THRESHOLD);

        SharedPreferences prefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Writes these defaults on every launch, overwriting any saved position and ESN from a
        // previous run.
        editor.putInt("SAVED_POSITION", -1);  //SET DEFAULT VALUE
        editor.putString("SAVE_POSITION_ESN", "");  //SET DEFAULT VALUE

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

        QualtricsDataHelper.initQualtricsSurveys(this);

        // The manager gets its context here, before start is called below.
        ForgeRockManager.getInstance().setContext(this);

        GlobalRestRequestValues.getSitUrl(this);
        GlobalLibraryValues.setLoggingUrl(EnvConfigKt.getLoggingUrl());
        String proxyUrl = "https://"+GlobalRestRequestValues.getProductionUrlV2(this);
        ForgeRockManager.getInstance().start(proxyUrl);
    }

}
