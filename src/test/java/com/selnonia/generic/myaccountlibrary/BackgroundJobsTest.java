/*
 * Runs the carrier-facing background jobs against the mock server and checks what it records. The
 * offer tests enqueue work on PegaJobIntentService, which under ShadowJobIntentService runs on a
 * worker thread and reports through a ResultReceiver whose callbacks are posted to the main
 * looper; AppStart.await then waits for those answers. The error-log test sets up WorkManager's
 * test runner so APILogger's upload runs at once, then reads back the logged record by decrypting
 * it with AESHelper.
 */
package com.selnonia.generic.myaccountlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The app's background jobs that report to the carrier: offer outcomes and error logs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app")
public class BackgroundJobsTest extends FromTheStart {
    /**
     * Result codes in arrival order, one per answered job; JUnit makes a new test instance, and so
     * a new list, for each test.
     */
    private final List<Integer> answers = new ArrayList<>();

    private ResultReceiver answer() {
        // Each receiver posts its callback to the main looper, so answers is only added to on the
        // main thread.
        return new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answers.add(resultCode);
            }
        };
    }

    @Test
    public void anAcceptedOfferIsRecordedByTheCarrier() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        Context app = ApplicationProvider.getApplicationContext();
        // The offer is fetched and awaited before the accept is enqueued.
        PegaJobIntentService.enqueueWork(app, "3055550101", PegaJobIntentService.ACTION_GET_PEGA_OFFER, answer());
        AppStart.await(() -> answers.size() == 1, "the line's offer");
        // Accepts by line number and action; both jobs must report MSG_SUCCESS, in order, and the
        // mock server must then hold the account's first offer as ACCEPTED.
        PegaJobIntentService.enqueueWork(app, "3055550101", "Enrollment", "AutoRefill",
                PegaJobIntentService.ACTION_ACCEPT_PEGA_OFFER_MIN_AND_ACTION, answer());
        AppStart.await(() -> answers.size() == 2, "the outcome to be recorded");
        assertEquals(List.of(PegaJobIntentService.MSG_SUCCESS, PegaJobIntentService.MSG_SUCCESS), answers);
        assertEquals("ACCEPTED", AppStart.api.state().account("100200300").offers.get(0).status);
    }

    @Test
    public void anOfferAcceptedByItsActionAloneComesBackForItsLine() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        Context app = ApplicationProvider.getApplicationContext();
        PegaJobIntentService.enqueueWork(app, "3055550101", PegaJobIntentService.ACTION_GET_PEGA_OFFER, answer());
        AppStart.await(() -> answers.size() == 1, "the line's offer");
        List<PegaAccountOfferList.PegaOffer> accepted = new ArrayList<>();
        // Only the action is given here, no line number; the test checks that the offer handed
        // back names the line.
        PegaJobIntentService.enqueueWork(app, "Enrollment", "AutoRefill", PegaJobIntentService.ACTION_ACCEPT_PEGA_OFFER_ACTION,
                new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // The accepted offer comes back as a Parcelable under RESPONSE_PEGA_OFFER.
                        accepted.add(resultData.getParcelable(PegaJobIntentService.RESPONSE_PEGA_OFFER));
                    }
                });
        AppStart.await(() -> accepted.size() == 1, "the outcome");
        assertEquals("3055550101", accepted.get(0).getMin());
    }

    @Test
    public void anErrorLogReachesTheCarrierWithItsStackTrace() throws Exception {
        // the phone's work manager, as WorkManager's own test helper runs it: at once
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        // The exception is made here, so its first stack frame is in this test class, as the last
        // check expects.
        APILogger.logException("{\"status\":\"bad\"}", new IllegalStateException("no balance"), getClass().toString());
        AppStart.await(() -> !AppStart.api.state().errorLogs.isEmpty(), "the error log to arrive");
        // the record as the carrier reads it, with the app's own key
        String stackTrace = new JSONObject(AESHelper.decrypt(AppStart.api.state().errorLogs.get(0))).getString("stackTrace");
        // The trace must start with the exception's toString, then a tab and "at" followed by this
        // test class's name.
        assertTrue(stackTrace, stackTrace.startsWith("java.lang.IllegalStateException: no balance\n\tat " + getClass().getName()));
    }
}
