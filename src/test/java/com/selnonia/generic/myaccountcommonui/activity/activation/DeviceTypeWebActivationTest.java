package com.selnonia.generic.myaccountcommonui.activity.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.activity.WebScreens;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Web activation (DeviceTypeActivity with the web activation feature of the remote config on). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeWebActivationTest {
    @BeforeClass
    public static void api() throws Exception {
        AppStart.startApi();
    }

    @Before
    public void phone() throws Exception {
        AppStart.preparePhone();
    }

    @Test
    public void continueOpensTheActivationPageAndItsDashboardMessageGoesHome() throws Exception {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        GlobalLibraryValues.setWebViewActivationFeature(true);
        Activity screen = AppStart.open(new Intent(ApplicationProvider.getApplicationContext(), DeviceTypeActivity.class));
        AppStart.tap(screen, "CONTINUE");
        WebView view = WebScreens.loadedWebView(screen);
        assertEquals("https://" + AppStart.api.host() + "/web/mobile-activation-flow", shadowOf(view).getLastLoadedUrl());

        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[\"dashboard\"]}");
        AppStart.await(screen::isFinishing, "the activation to close");
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("IS_COMING_FROM_WEBACTIVATION", false));
    }
}
