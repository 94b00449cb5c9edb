/*
 * Helpers shared by the web-screen tests: finding the WebView in an activity's view tree, waiting
 * for it to load, checking the URL and cookie of a signed-in page, and calling the page-side
 * bridge. loadedWebView polls webView over the decor view until Robolectric records a loaded URL.
 * signedInPage builds on it with assertions. postMessage calls the JavaScript interface the app
 * registered under the name android.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

/**
 * Test support for the web screens: Robolectric's WebView runs no page, so the tests read what the
 * app asked of it (the URL it loads) and call its JS bridge as the page's script would.
 */
public final class WebScreens {
    private WebScreens() {
    }

    /** The web view of the screen once it has loaded a page. */
    public static WebView loadedWebView(Activity screen) {
        // A one-slot array lets the lambda keep the view it found, since a lambda cannot assign a
        // local variable.
        WebView[] view = new WebView[1];
        // The tree is searched again on every poll because the web view may be attached only after
        // the activity has started.
        AppStart.await(() -> (view[0] = webView(screen.getWindow().getDecorView())) != null
                && shadowOf(view[0]).getLastLoadedUrl() != null, "the page to load");
        return view[0];
    }

    /**
     * The web view of the screen once it has loaded the stand-in's page at the path, checked to
     * carry alex.rivera's web cookie (appWebCookie with the account and its RO token).
     */
    public static WebView signedInPage(Activity screen, String path) {
        WebView view = loadedWebView(screen);
        String url = shadowOf(view).getLastLoadedUrl();
        // The URL must match exactly, query string included, so callers pass the whole path with
        // its parameters.
        assertEquals("https://" + AppStart.api.host() + path, url);
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.startsWith("appWebCookie=") && cookie.contains("\"account_id\":\"100200300\"")
                && cookie.contains(GlobalOauthValues.getWebAuthROToken().replace("\"", "\\\"")));
        return view;
    }

    /** Calls the bridge's postMessage (window.android.postMessage) as the page's script would. */
    public static void postMessage(WebView view, String message) throws Exception {
        // The bridge is fetched by its registered name and is only known here as Object, so its
        // postMessage is called by reflection.
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
        // Settling runs the work the call posted, so callers see its effects as soon as this
        // returns.
        AppStart.settle();
    }

    /** The first web view under the view, or null. */
    public static WebView webView(View v) {
        // Depth-first, children in order: the first WebView met wins, and a view that is neither a
        // WebView nor a group ends its branch.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
