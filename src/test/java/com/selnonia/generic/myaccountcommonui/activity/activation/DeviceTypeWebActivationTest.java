/*
 * Tests the web activation path of the device-type screen. continueToTheActivationPage signs in,
 * turns the feature on and taps CONTINUE, and the tests then find the loaded web view in that same
 * activity. One test sends a dashboard message through the bridge and checks the home intent. The
 * other draws a real QR image of LPA into a temp file, fakes a long-press hit on it, and checks
 * the context menu item that copies the code and starts the eSIM activation intent.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.WebScreens;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Web activation (DeviceTypeActivity with the web activation feature of the remote config on). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeWebActivationTest extends FromTheStart {
    /** Signed in, with the feature on: the device-type screen's CONTINUE. Returns that screen. */
    private static Activity continueToTheActivationPage() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // Set after sign-in and before the screen opens, so the device-type screen sees the
        // feature on.
        GlobalLibraryValues.setWebViewActivationFeature(true);
        Activity screen = AppStart.open(new Intent(ApplicationProvider.getApplicationContext(), DeviceTypeActivity.class));
        AppStart.tap(screen, "CONTINUE");
        return screen;
    }

    @Test
    public void continueOpensTheActivationPageAndItsDashboardMessageGoesHome() throws Exception {
        Activity screen = continueToTheActivationPage();
        // The page loads inside the device-type activity itself, so no other screen is followed.
        WebView view = WebScreens.loadedWebView(screen);
        assertEquals("https://" + AppStart.api.host() + "/web/mobile-activation-flow", shadowOf(view).getLastLoadedUrl());

        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[\"dashboard\"]}");
        AppStart.await(screen::isFinishing, "the activation to close");
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // getBooleanExtra defaults to false, so the assertion fails if the extra is missing.
        assertTrue(home.getBooleanExtra("IS_COMING_FROM_WEBACTIVATION", false));
    }

    @Test
    public void longPressOnAQrImageOffersToAddTheESim() throws Exception {
        Activity screen = continueToTheActivationPage();
        WebView view = WebScreens.loadedWebView(screen);
        // the page's eSIM QR image (an LPA activation code), long-pressed
        File qr = File.createTempFile("esim", ".png");
        // Encodes LPA as a 200 by 200 QR code; the clipboard check later shows the app read it
        // back from the image.
        BitMatrix code = new QRCodeWriter().encode(LPA, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Modules are drawn black and the rest white, giving a plain RGB image a QR reader
                // can scan.
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", qr);
        // Robolectric reports this hit test result for the long-press: an image whose URL points
        // at the temp file.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, qr.toURI().toString()));
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // Calls the activity's menu callback directly, as a long-press on the web view would.
        screen.onCreateContextMenu(menu, view, null);
        // The item may be added only after the image is read, so the test waits for item id 11.
        AppStart.await(() -> menu.findItem(11) != null, "the Add eSIM item");
        assertEquals("Add eSIM", menu.findItem(11).getTitle().toString());

        // Selecting item 11 is judged by two effects: the clipboard holds the code, and the next
        // started intent has the eUICC activation action.
        menu.performIdentifierAction(11, 0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LPA, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("android.telephony.euicc.action.START_EUICC_ACTIVATION", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /**
     * The code both drawn into the QR image and expected back on the clipboard.
     */
    private static final String LPA = "LPA:1$smdp.example.com$ABC-123";
}
