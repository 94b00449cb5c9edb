package com.selnonia.generic.myaccountlibrary;

import static org.junit.Assert.assertFalse;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's background jobs that report to the carrier: the error logs. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    @BeforeClass
    public static void api() throws Exception {
        AppStart.startApi();
    }

    @Before
    public void phone() throws Exception {
        AppStart.preparePhone();
    }

    @Test
    public void anErrorLogReachesTheCarrier() {
        // the phone's work manager, as WorkManager's own test helper runs it: at once
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext());
        APILogger.logException("{\"status\":\"bad\"}", new IllegalStateException("no balance"), getClass().toString());
        AppStart.await(() -> !AppStart.api.state().errorLogs.isEmpty(), "the error log to arrive");
        assertFalse(AppStart.api.state().errorLogs.get(0).isEmpty());
    }
}
