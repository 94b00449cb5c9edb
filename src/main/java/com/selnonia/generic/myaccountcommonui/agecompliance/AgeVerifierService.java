/*
 * Runs an age check for an activity and routes the outcome: an error opens
 * AgeSignalFailureActivity via AgeVerifier.showError, a verified status calls the caller's
 * IAgeVerifierContinue, and anything else opens BlockedAgeActivity. start always takes the
 * releaseStart path with the real AgeVerifier, while debugStart drives TestAgeVerifier with fake
 * signal results. Both paths forward audit records to onAgeAudit, and getAuditPayload builds a
 * JSON audit body from global app and device values. Instances come from Dagger through the
 * assisted Factory.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import android.app.Activity;
import android.os.Build;

import com.google.android.play.agesignals.AgeSignalsAccessResult;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.gson.JsonObject;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifiedStatus;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifier;
import com.selnonia.generic.myaccountservices.agecompliance.IAgeAudit;

import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import java.util.function.Consumer;

import retrofit2.Retrofit;

public class AgeVerifierService {
    /**
     * Dagger implements this factory; the generated AgeVerifierService_Factory_Impl builds each
     * instance with an injected Retrofit.
     */
    @AssistedFactory
    public interface Factory {
        AgeVerifierService create();
    }
    private Retrofit retrofit;

    @AssistedInject
    public AgeVerifierService(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Replaces null brand, sub-brand, app name, app version, model, device id and raw response
     * with "", but adds osVersion as is, which Gson stores as JSON null when absent. The decision
     * is "true" or "false" from isVerified, replaced by the error code as text when the status has
     * an error. status must be non-null.
     */
    protected JsonObject getAuditPayload(AgeVerifiedStatus status, String rawResponse) {
        JsonObject payload = new JsonObject();

        String brand = GlobalLibraryValues.getBrand();
        String subBrand = GlobalLibraryValues.getLibSubBrand();
        String appName = GlobalLibraryValues.getClientAppName();
        String appVersion = GlobalLibraryValues.getClientAppVersion();

        brand = brand == null ? "" : brand;
        subBrand = subBrand == null ? "" : subBrand;
        appName = appName == null ? "" : appName;
        appVersion = appVersion == null ? "" : appVersion;

        String model = Build.MODEL;
        model = model == null ? "" : model;

        String osVersion = GlobalLibraryValues.getOSVersion();

        String deviceId = GlobalLibraryValues.getDeviceId();
        deviceId = deviceId == null ? "" : deviceId;

        rawResponse = rawResponse == null ? "" : rawResponse;

        String decision = String.valueOf(status.isVerified());
        if(status.hasError()){
            decision = String.valueOf(status.getErrorCode());
        }

        payload.addProperty("brand", brand);
        payload.addProperty("subBrandName", subBrand);
        payload.addProperty("clientAppName", appName);
        payload.addProperty("clientAppVersion", appVersion);
        payload.addProperty("clientAppType", "FULL");
        payload.addProperty("deviceModel", model);
        payload.addProperty("OSVersion", osVersion);
        payload.addProperty("sourceSystem", "APP");
        payload.addProperty("deviceUUID", deviceId);
        payload.addProperty("rawResponse", rawResponse);
        payload.addProperty("decision", decision);

        return payload;
    }

    /**
     * Ignores records with a null status or a null or blank annotation.
     */
    protected void onAgeAudit(AgeVerifiedStatus status, String rawResponse, String annotation ) {
        if(status == null) return;
        if(annotation == null || annotation.trim().isBlank()) return;
    }

    /**
     * Public entry point; it always runs the release path.
     */
    public void start(Activity activity, IAgeVerifierContinue continueByVerified){
        releaseStart(activity, continueByVerified);
    }

    /**
     * Queues an access result with status 1, which TestAgeVerifier.start treats as the cue to
     * retrieve signals, and also queues an AgeSignalsException on the same fake manager before
     * starting.
     */
    protected void debugStart(Activity activity, IAgeVerifierContinue continueByVerified) {
        AgeSignalsAccessResult pretendGoodResult = AgeSignalsAccessResult
                .builder()
                .setAgeSignalsStatus(1)
                .build();

        AgeSignalsResult mockAgeResult = AgeSignalsResult.builder()
                .setAgeRangeSource(2)
                .setAgeLower(12)
                .setAgeUpper(15)
                .setInstallId("fake_install_id_123")
                .build();
        TestAgeVerifier mock = TestAgeVerifier.getInstance(activity,  new Consumer<AgeVerifiedStatus>() {
            @Override
            public void accept(AgeVerifiedStatus status) {
                if (status.hasError()) {
                    AgeVerifier.showError(activity, status.getErrorCode(), AgeSignalFailureActivity.class);
                } else if (status.isVerified()) {
                    // With a null continuation a verified result is accepted and nothing further
                    // happens.
                    if (continueByVerified != null)
                        continueByVerified.onContinue();
                } else
                    AgeVerifier.showBlockedActivity(activity, BlockedAgeActivity.class);
            }
        }, new IAgeAudit() {
            @Override
            public void onRecord(AgeVerifiedStatus status, String rawResponse, String annotation) {
                AgeVerifierService.this.onAgeAudit(status, rawResponse, annotation);
            }
        });
        mock.getFakeSignal().setNextAgeSignalsAccessResult(pretendGoodResult);
        mock.getFakeSignal().setNextAgeSignalsException(new AgeSignalsException(-100));
        mock.start();
    }

    protected void releaseStart(Activity activity, IAgeVerifierContinue continueByVerified){
        // Same routing as debugStart, but against the real AgeVerifier built by getInstance.
        AgeVerifier ageVerifier = AgeVerifier.getInstance(activity, new Consumer<AgeVerifiedStatus>() {
            @Override
            public void accept(AgeVerifiedStatus status) {
                if (status.hasError()) {
                    AgeVerifier.showError(activity, status.getErrorCode(), AgeSignalFailureActivity.class);
                } else if (status.isVerified()) {
                    if (continueByVerified != null)
                        continueByVerified.onContinue();
                } else
                    AgeVerifier.showBlockedActivity(activity, BlockedAgeActivity.class);
            }
        }, new IAgeAudit() {
            @Override
            public void onRecord(AgeVerifiedStatus status, String rawResponse, String decision) {
                AgeVerifierService.this.onAgeAudit(status, rawResponse, decision);
            }
        });

        ageVerifier.start();
    }
}
