/*
 * AgeVerifier subclass that swaps in FakeAgeSignalsManager from the Play age-signals testing
 * library, so results queued through getFakeSignal before start decide the outcome. start requests
 * access from the fake manager: status 1 goes on to retrieveAgeSignals with that manager, any
 * other status is treated as verified, and a failure is passed to handleAgeSignalsError. Outcomes
 * reach the consumer and audit given to the inherited constructor.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import android.app.Activity;

import com.google.android.play.agesignals.AgeSignalsAccessRequest;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifiedStatus;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifier;
import com.selnonia.generic.myaccountservices.agecompliance.IAgeAudit;

import java.util.function.Consumer;

public class TestAgeVerifier extends AgeVerifier {

    private final FakeAgeSignalsManager ageSignalsManager;

    public static TestAgeVerifier getInstance(Activity activity, Consumer<AgeVerifiedStatus> consumer, IAgeAudit ageAudit) {
        return new TestAgeVerifier(activity, consumer, ageAudit);
    }

    /**
     * Builds a verifier without an audit callback.
     */
    public static TestAgeVerifier getInstance(Activity activity, Consumer<AgeVerifiedStatus> consumer) {
        return new TestAgeVerifier(activity, consumer, null);
    }

    protected TestAgeVerifier(Activity activity, Consumer<AgeVerifiedStatus> consumer, IAgeAudit ageAudit) {
        super(activity, consumer, ageAudit);
        // Each instance owns its own fake manager, so queued results never carry over between
        // instances.
        ageSignalsManager = new FakeAgeSignalsManager();

    }


    public FakeAgeSignalsManager getFakeSignal() {
        return ageSignalsManager;
    }

    @Override
    public void start() {

        // shouldAgeVerified is overridden below to return true, so this early verified path is
        // bypassed here.
        if (!shouldAgeVerified() ) {
            verified();
            return;
        }

        AgeSignalsAccessRequest request =
                AgeSignalsAccessRequest.builder().setActivity(_activity).build();
        ageSignalsManager
                .requestAgeSignalsAccess(request)
                .addOnSuccessListener(
                        result -> {
                            int status = result.ageSignalsStatus();
                            // Only status 1 leads to retrieving signals; every other status is
                            // passed straight to verified().
                            if (status == 1) {
                                retrieveAgeSignals(ageSignalsManager);
                            } else {
                                verified();
                            }
                        })
                .addOnFailureListener(AgeException ->
                        handleAgeSignalsError(AgeException)
                );

    }

    @Override
    protected boolean shouldAgeVerified() {
        return true;
    }
}
