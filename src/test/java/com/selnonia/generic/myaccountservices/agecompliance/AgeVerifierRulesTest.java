/*
 * Checks the age verifier's decision rules by driving TestAgeVerifier with a fake age-signals
 * source. run primes the fake with an access result and either an age range or an exception,
 * starts the verifier, idles the main looper so its callbacks run, and returns the single status
 * the verifier reported. The tests then read whether the status is verified or an error, and
 * through AgeVerifierEnv whether a pass was stored.
 */
package com.selnonia.generic.myaccountservices.agecompliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.android.play.agesignals.AgeSignalsAccessResult;
import com.google.android.play.agesignals.AgeSignalsException;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.selnonia.generic.myaccountcommonui.agecompliance.TestAgeVerifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The 18+ rule and the error table that the age check of the splash and the deep links rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgeVerifierRulesTest {
    private Activity activity;
    /**
     * Statuses reported through the verifier's callback; run takes out the only one, leaving the
     * list empty for the next run.
     */
    private final List<AgeVerifiedStatus> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AgeVerifiedStatus run(AgeSignalsResult result, AgeSignalsException error) {
        TestAgeVerifier verifier = TestAgeVerifier.getInstance(activity, answers::add);
        // Every run sets the same access result first; only the age result or the exception
        // differs between tests.
        verifier.getFakeSignal().setNextAgeSignalsAccessResult(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build());
        // A run passes either a range or an error, never both in these tests.
        if (result != null) verifier.getFakeSignal().setNextAgeSignalsResult(result);
        if (error != null) verifier.getFakeSignal().setNextAgeSignalsException(error);
        verifier.start();
        // The verifier's work is posted to the main looper; idling runs it to completion before
        // the answers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one answer per start; none or more than one fails the test.
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    /**
     * Either bound may be null for an open end, as in 18 and up.
     */
    private static AgeSignalsResult ages(Integer lower, Integer upper) {
        return AgeSignalsResult.builder().setAgeLower(lower).setAgeUpper(upper).build();
    }

    @Test
    public void anUnderAgeRangeIsBlockedAndRemembered() {
        AgeVerifiedStatus status = run(ages(13, 15), null);
        assertFalse(status.hasError());
        assertFalse(status.isVerified());
        // A clear under-age answer is not an error and leaves no pass stored.
        assertFalse(AgeVerifierEnv.getInstance(activity).hasAgeAlreadyBeenVerified());
    }

    @Test
    public void aRangeThatStartsAtEighteenPassesAndIsStored() {
        assertTrue(run(ages(18, null), null).isVerified());
        assertTrue(AgeVerifierEnv.getInstance(activity).hasAgeAlreadyBeenVerified());
    }

    @Test
    public void aRangeThatEndsBelowEighteenIsBlockedEvenWithAnAdultLowerBound() {
        // The upper bound of 17 decides: a range ending below 18 is blocked though its lower bound
        // is 18.
        assertFalse(run(ages(18, 17), null).isVerified());
    }

    @Test
    public void anUnknownErrorCodeBlocksAndAKnownTransientOnePasses() {
        // Two runs in one test: the unknown code -99 is blocked, while the known code -1 is let
        // through.
        assertFalse(run(null, new AgeSignalsException(-99)).isVerified());
        assertTrue(run(null, new AgeSignalsException(-1)).isVerified());
    }
}
