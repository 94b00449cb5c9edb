/*
 * A Robolectric test of the splash's age check, with Play's age-signals answer faked. The
 * PlayAgeSignals shadow replaces AgeSignalsManagerFactory.create, so every caller gets one shared
 * FakeAgeSignalsManager. The factory's class is listed as instrumented so that Robolectric can
 * shadow it. The test turns age verification on, queues the next access result and age range, runs
 * the splash and expects BlockedAgeActivity with its under-18 text.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.play.agesignals.AgeSignalsAccessResult;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;
import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifierEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The age check of the splash, with Play's answer given by the age-signals library's own fake. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AgeCheckTest.PlayAgeSignals.class, instrumentedPackages = "com.google.android.play.agesignals.AgeSignalsManagerFactory")
public class AgeCheckTest extends FromTheStart {

    /** This phone has no Play Store: the library's manager is its testing fake, answering what the test sets. */
    @Implements(AgeSignalsManagerFactory.class)
    public static class PlayAgeSignals {
        /**
         * Static and shared, so what a test sets on it is what the splash code receives on its
         * next request.
         */
        static final FakeAgeSignalsManager play = new FakeAgeSignalsManager();

        @Implementation
        protected static AgeSignalsManager create(Context context) {
            // Ignores the context and always returns the same fake.
            return play;
        }
    }

    @Test
    public void withAgeVerificationOnAnUnderAgeAnswerEndsOnTheBlockedScreen() {
        // Set before runSplash, so the check is on when the splash starts.
        AgeVerifierEnv.getInstance(ApplicationProvider.getApplicationContext()).IsAgeVerifierEnabled(true);
        PlayAgeSignals.play.setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build());
        // An age range of 13 to 15 lies wholly under 18, so the check must block.
        PlayAgeSignals.play.setNextAgeSignalsResult(AgeSignalsResult.builder().setAgeLower(13).setAgeUpper(15).build());

        // runSplash returns the Intent the splash started, which is opened by hand below.
        Intent next = AppStart.runSplash();
        assertEquals(BlockedAgeActivity.class.getName(), next.getComponent().getClassName());
        Activity blocked = AppStart.open(next);
        assertTrue(AppStart.visibleText(blocked), AppStart.visibleText(blocked).contains("You must be 18 or older"));
    }
}
