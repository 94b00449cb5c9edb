/*
 * Decides whether the user passes an 18+ age gate and reports the outcome through a status
 * callback. start first checks settings read from AgeVerifierEnv when the object was built. If no
 * check is needed it passes at once; otherwise it asks the Play age signals service for access,
 * fetches the signals and compares the age bounds with the minimum. Each path ends in verified,
 * blocked or error, which store the result, call the callback, then hand the status and the last
 * raw response to the optional audit. Service failures are routed by error code to pass, block, or
 * a delayed retry that reruns start up to three times before a fallback decides.
 */
package com.selnonia.generic.myaccountservices.agecompliance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.play.agesignals.AgeSignalsAccessRequest;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.gson.Gson;

import java.util.function.Consumer;

public class AgeVerifier {
    public static final String AGE_VERIFIED_ERROR_CODE = "AGE_VERFIED_ERROR_CODE";
    /**
     * Both age bounds are compared against this inclusive threshold, so 18 itself passes.
     */
    protected final int miniumAge = 18;
    protected Activity _activity;
    protected Consumer<AgeVerifiedStatus> _cbVerified;
    protected boolean _isAgeVerificationEabled = false;
    /**
     * Snapshot taken at construction; a later setAgeVerified is not seen by this instance.
     */
    protected boolean _hasAgeBeenAlreadyVerified = false;
    protected AgeVerifierTarget _target = AgeVerifierTarget.NEW_USERS;
    protected IAgeAudit ageAudit = null;
    /**
     * Holds the JSON of the latest signals result or failure and is sent with every audit record.
     */
    protected String rawResponse = null;

    private static final int MAX_RETRIES = 3;
    /**
     * Counts retries already scheduled for this instance. It is reset only when the limit is
     * reached.
     */
    private int currentRetryCount = 0;


    /**
     * Reads enabled flag, target cohort and stored result once, so every start on this object uses
     * the same settings.
     */
    protected AgeVerifier(Activity activity, Consumer<AgeVerifiedStatus> cbVerified, IAgeAudit ageAudit){
        _activity = activity;
        _cbVerified = cbVerified;

        // are ages to be verified?
        _isAgeVerificationEabled = AgeVerifierEnv.getInstance(activity).IsAgeVerifierEnabled();

        // target users
        try {
            String target = AgeVerifierEnv.getInstance(_activity).getAgeVerificationTarget();
            // The stored text is upper-cased by the getter, so "all" maps to ALL. An unknown name
            // makes valueOf throw, which the catch turns into NEW_USERS.
            _target = AgeVerifierTarget.valueOf(target);
        } catch (Exception e) {
            _target = AgeVerifierTarget.NEW_USERS;
        }

        // stored verified?
        _hasAgeBeenAlreadyVerified = AgeVerifierEnv.getInstance(_activity).hasAgeAlreadyBeenVerified();


        // record status
        this.ageAudit = ageAudit;
    }

    /**
     * Each call builds a new verifier, so retry counts and raw responses are never shared between
     * calls.
     */
    public static AgeVerifier getInstance(Activity activity, Consumer<AgeVerifiedStatus> cbVerified, IAgeAudit ageAudit ){
        return new AgeVerifier(activity,cbVerified,ageAudit);
    }

    public static AgeVerifier getInstance(Activity activity, Consumer<AgeVerifiedStatus> cbVerified ){
        return new AgeVerifier(activity,cbVerified,null);
    }



    /**
     * Tells fresh installs from updated ones by comparing install and update timestamps from the
     * package manager.
     */
    protected boolean isPackageUpdated() {
        try {
            PackageInfo pi = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            long first = pi.firstInstallTime;
            long last  = pi.lastUpdateTime; // same value as firstInstallTime for a fresh install
            return first != last; // TRUE if it's an update
        } catch (Exception e) {
            // On lookup failure the app counts as updated: NEW_USERS then skips the check and
            // EXISTING_USERS runs it.
            return true;
        }
    }

    protected void verified(){
        verified(false);
    }
    /**
     * With skipStore true the user passes without a stored result, so the next verifier built will
     * check again. Only verified() with no argument records a pass.
     */
    protected void verified(boolean skipStore){
        // so we dont have to prompt again
        if(!skipStore) {
            AgeVerifierEnv.getInstance(_activity).setAgeVerified(true);
        }
        final AgeVerifiedStatus verifiedStatus = new AgeVerifiedStatus(true);


        // The callback always runs before the audit, so a throwing callback prevents the audit
        // record.
        _cbVerified.accept(verifiedStatus);

        // so that developer can write this as an audit
        if (ageAudit != null) {
            ageAudit.onRecord(verifiedStatus, this.rawResponse, AgeVerifierEnv.getInstance(_activity).getAgeVerifiedAuditEndpoint());
        }
    }
    /**
     * Stores false, so a blocked user is checked again by the next verifier.
     */
    protected void blocked(){
        AgeVerifierEnv.getInstance(_activity).setAgeVerified(false);
        final AgeVerifiedStatus verifiedStatus = new AgeVerifiedStatus(false);


        _cbVerified.accept(verifiedStatus);

        // so that developer can write this as an audit
        if(ageAudit!=null) {
            ageAudit.onRecord(verifiedStatus, this.rawResponse, AgeVerifierEnv.getInstance(_activity).getAgeVerifiedAuditEndpoint());
        }

    }
    /**
     * Stores false so the next run verifies again, and reports an error status that carries
     * errorCode.
     */
    protected void error(int errorCode){
        // error will prompt customer ages again
        AgeVerifierEnv.getInstance(_activity).setAgeVerified(false);
        final AgeVerifiedStatus verifiedStatus = new AgeVerifiedStatus(errorCode);

        _cbVerified.accept( verifiedStatus );

        // so that developer can write this as an audit
        if(ageAudit!=null) {
            ageAudit.onRecord(verifiedStatus, this.rawResponse, AgeVerifierEnv.getInstance(_activity).getAgeVerifiedAuditEndpoint());
        }
    }

    /**
     * A null argument leaves rawResponse unchanged, so it still holds the null set by
     * retrieveAgeSignals or an older value.
     */
    protected void setRawResponse(Object ageSignataureResponseResult){
        if(ageSignataureResponseResult==null){
            return;
        }

        // convert to json
        Gson gsonObject = new Gson();
        String rawResponse = gsonObject.toJson(ageSignataureResponseResult);
        this.rawResponse = rawResponse;
    }

    /**
     * Clearing rawResponse first keeps an earlier response from being audited with this result.
     */
    protected void retrieveAgeSignals(AgeSignalsManager ageSignalsManager){
        // reset response
        this.rawResponse = null;
        // Request the age signals.
        Task<AgeSignalsResult> checkTask = ageSignalsManager.checkAgeSignals(
                AgeSignalsRequest.builder().build());

        checkTask.addOnSuccessListener(ageSignalsResult -> {
                    // set raw response
                    setRawResponse(ageSignalsResult);

                    ageSignalsResult.installId();
                    Integer ageLower = ageSignalsResult.ageLower();
                    Integer ageUpper = ageSignalsResult.ageUpper();
                    ageSignalsResult.significantChangeApprovalDate();
                    ageSignalsResult.ageRangeSource();


                    // for 18+ override
                    if( ageLower != null) {
                        if(ageUpper!=null){
                            // Both bounds must reach 18. For example, 21/25 passes and is stored,
                            // while 16/20 is blocked.
                            if(ageLower >= miniumAge && ageUpper >= miniumAge ) {
                                // age is greater than minium - passed
                                verified();
                                return;
                            }
                            else {
                                // age is less than minium - blocked
                                blocked();
                                return;
                            }
                        }

                        // age upper is unknown
                        if(ageLower >=  miniumAge) {
                            // With only a lower bound, 18 or more passes; for example 17 is
                            // blocked.
                            verified();
                            return;
                        }

                        // age is less than minium - blocked
                        blocked();
                    } else {
                        // no age lower? pass through
                        verified(true);
                    }
                })
                .addOnFailureListener(error -> {
                    setRawResponse(error);
                    // The failure is handled the same way as a failure to get access.
                    handleAgeSignalsError((Exception) error);
                });
    }

    /**
     * Maps each service error code to an outcome. The first group passes without storing, -5
     * retries then passes, and -3 retries then reports -3. Both -100 and -8 retry then report
     * -100. Any other code blocks, and non-service exceptions pass without storing.
     */
    protected void handleAgeSignalsError(Exception error){
        if ( error instanceof AgeSignalsException) {
            AgeSignalsException ase = (AgeSignalsException) error;
            int errorCode = ase.getErrorCode();

            switch (errorCode) {
                case -10:
                case -9:
                case -7:
                case -6:
                case -4:
                case -2:
                case -1: {
                    verified(true);
                    return;
                }

                case -5:
                {
                    retry(new IAgeVerifierRetryFallback() {
                        @Override
                        public void onFallback() {
                            verified(true);
                        }
                    });
                    return;
                }
                case -3:{
                    final int err = -3;
                    retry(new IAgeVerifierRetryFallback() {
                        @Override
                        public void onFallback() {
                            error(err);
                        }
                    } );
                    return;
                }
                // Both codes share one fallback, so an -8 is reported as error -100.
                case -100:
                case -8:{
                    retry(new IAgeVerifierRetryFallback() {
                        @Override
                        public void onFallback() {
                            error(-100);
                        }
                    } );
                    return;
                }
                default:
                    // Unlisted codes block the user, which stores false and shows a blocked
                    // status.
                    blocked();
            }
            return;
        } else {
            verified(true);
        }
    }


    /**
     * A stored pass always skips the check. Otherwise ALL always checks, NEW_USERS checks only
     * fresh installs, and EXISTING_USERS checks only updated ones.
     */
    protected boolean shouldAgeVerified()
    {
        if(_isAgeVerificationEabled){ // is verification enabled and turned on remotely/locally? if so, execute following code
            // is age already been verified?
            if(_hasAgeBeenAlreadyVerified){
                return false;
            }

            if(_target == AgeVerifierTarget.ALL){ // is target cohort set to be all of the userbase?
                return true;
            } else if (_target == AgeVerifierTarget.NEW_USERS){ // is target cohost set to new users?
                // is brand new then age verify
                return !isPackageUpdated();
            } else {
                // is existing then age verify
                return isPackageUpdated();
            }
        }

        // verification is disabled
        return false;
    }

    /**
     * This is the starting point in Google age verification
     */
    public void start(){
        // A skipped check still calls the callback with a verified status, without storing
        // anything.
        if(!shouldAgeVerified()){
            verified(true);
            return;
        }

        AgeSignalsManager ageSignalsManager = AgeSignalsManagerFactory.create(_activity.getApplicationContext());

        // The lambda needs an effectively final reference to reuse this manager when fetching
        // signals.
        final AgeSignalsManager finalAgeSignalsManager = ageSignalsManager;
        ageSignalsManager.requestAgeSignalsAccess( AgeSignalsAccessRequest.builder().setActivity(_activity).build())
        .addOnSuccessListener( ageSignalsAccessResult -> {
            int status = ageSignalsAccessResult.ageSignalsStatus();

            // Only status 1 goes on to fetch signals. Any other status passes without storing.
            if(status == 1){
                retrieveAgeSignals(finalAgeSignalsManager);
                return;
            }
            verified(true);
        }).addOnFailureListener( error -> {
            // Unlike the fetch failure, rawResponse is not updated here, so the audit sees
            // whatever value it already held.
            handleAgeSignalsError((Exception) error);
        });
    }

    /**
     * Reruns the whole start sequence, including the shouldAgeVerified check and a fresh access
     * request, until three retries are scheduled. After that it resets the count and runs the
     * fallback.
     */
    protected void retry(IAgeVerifierRetryFallback fallback){
        // The delay uses the count before it is incremented, so the retries wait 0, 1500 and 3000
        // ms. The fourth call reaches the fallback.
        if(currentRetryCount < MAX_RETRIES ){
            // delay grows with each retry
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The increment runs on the main thread when the retry fires, not when it is
                    // scheduled.
                    currentRetryCount++;
                    start();
                }
            }, currentRetryCount * 1500L);

            return;
        }

        // reached max retries
        currentRetryCount = 0;

        if(fallback!=null){
            fallback.onFallback();
        }
    }

    /**
     * Opens the given screen with the stored blocked title, description and learn-more URL as
     * extras.
     */
    public static void showBlockedActivity(Context context, Class<?> blockedCustomersActivity){
        Intent intent = new Intent(context, blockedCustomersActivity);
        intent.putExtra(AgeVerifierEnv.BLOCKED_CUSTOMERS_TITLE, AgeVerifierEnv.getInstance(context).getBlockedCustomerTitle() );
        intent.putExtra(AgeVerifierEnv.BLOCKED_CUSTOMERS_DESCRIPTION, AgeVerifierEnv.getInstance(context).getBlockedCustomerDescription() );
        intent.putExtra(AgeVerifierEnv.LEARN_MORE_URL, AgeVerifierEnv.getInstance(context).getAgeLearnMoreUrl());
        // CLEAR_TASK with NEW_TASK starts a fresh task holding only this activity, so Back cannot
        // return to the gated screens.
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK |  Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes the code under AGE_VERIFIED_ERROR_CODE and, like the blocked screen, replaces the
     * whole task.
     */
    public static void showError(Context context, int errorCode, Class<?> ageVerider){
        Intent intent = new Intent(context, ageVerider);
        intent.putExtra(AGE_VERIFIED_ERROR_CODE, errorCode);

        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK |  Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
