package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class WebViewActivity extends BaseUIActivity {

    /**
     * Created before the content view and shared by the client callbacks: it is started on every
     * page start and stopped on every page finish or error.
     */
    public CustomProgressView ProgressBar;
    private Context context;

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        Bundle extras = getIntent().getExtras();

        extras.getString("PARENT_CLASS");

        String title = extras.getString("Title");
        String webviewUrl = extras.getString("web view url");
        // getBoolean returns false when the key is absent, so a caller that omits
        // WEBVIEW_ACTIONBAR gets the layout without a toolbar.
        Boolean showActionBar = extras.getBoolean("WEBVIEW_ACTIONBAR");
        Boolean ispostRequest = extras.getBoolean("IS_POST_REQ", false);
        Boolean useChromeClient = extras.getBoolean("SHOULD_USE_CHROME_CLIENT", false);
        ArrayList<String> keyList = extras.getStringArrayList("KEY_LIST_FOR_POST_REQ");
        ArrayList<String> valList = extras.getStringArrayList("VAL_LIST_FOR_POST_REQ");
        ProgressBar = new CustomProgressView(this, true);
        if (showActionBar) {
            // The layout must be set before findViewById below, and both layouts are expected to
            // contain R.id.webView.
            setContentView(R.layout.activity_webview);
            setActionBarToolBar(title);
            CommonUIUtilities.fireAccessibilityEvent(context, title);
        } else {
            setContentView(R.layout.activity_web_view_no_actionbar);
        }
        final WebView webView = findViewById(R.id.webView);
        // Remote inspection of the page with browser developer tools is switched on only for
        // debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                return manageUri(uri);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                return manageUri(uri);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skips showing the dialog while the activity is finishing, when a dialog could no
                // longer be attached to a live window.
                if (!isFinishing()) {
                    ProgressBar.startCustomProgressDialog();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressBar.stopCustomProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                ProgressBar.stopCustomProgressDialog();

            }

        });
        if (useChromeClient) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Installed only when SHOULD_USE_CHROME_CLIENT is set; it grants geolocation
                    // to the requesting origin without a prompt, and the false argument means the
                    // grant is not retained.
                    callback.invoke(origin, true, false);
                }
            });
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A fixed 100 percent text zoom keeps page text at its own size regardless of the system
        // font scale.
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(false);
        //Enable Zoom
        webSettings.setBuiltInZoomControls(true);
        try {
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDatabaseEnabled(true);
        } catch (Exception ignored) {
        }
        // Keys and values are paired by position and joining stops at the shorter list. Only
        // values are URL-encoded. For example, keys [a, b] with values [x y, z] give "a=x+y&b=z".
        if (ispostRequest) {
            StringBuilder postdatabuilder = new StringBuilder();
            try {
                Iterator<String> key = keyList.iterator();
                Iterator<String> val = valList.iterator();
                while (key.hasNext() && val.hasNext()) {
                    postdatabuilder.append(key.next());
                    postdatabuilder.append("=");
                    postdatabuilder.append(URLEncoder.encode(val.next(), "UTF-8"));
                    // The separator is added only when another pair follows, so the body never
                    // ends with "&".
                    if (key.hasNext() && val.hasNext()) {
                        postdatabuilder.append("&");
                    }
                }
            } catch (UnsupportedEncodingException ignored) {
            }
            String postData = postdatabuilder.toString();
            tfLogger.add(this.getClass().toString(), "Webview", "url: " + webviewUrl + " post: " + postData);
            webView.postUrl(webviewUrl, postData.getBytes());
        } else {
            tfLogger.add(this.getClass().toString(), "Webview", "url: " + webviewUrl + " post: " + null);
            webView.loadUrl(webviewUrl);
        }

    }

    private boolean manageUri(Uri uri) {
        tfLogger.add(this.getClass().toString(), "Webview Redirect", "URI: " + uri.toString());
        if (uri.toString().contains("myaccount://uaship")) {
            tfLogger.add(this.getClass().toString(), "Webview UA Deeplink", "deeplink: " + uri.toString());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ignored) {
            }
            return true;
        }
        if (uri.toString().contains("myaccount://augeo")) {
            tfLogger.add(this.getClass().toString(), "Augeo Deep link", "deeplink: " + uri.toString());
            // Even when redemption is blocked, true is still returned, so the link is swallowed
            // rather than loaded in the page.
            if (!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
            return true;
        }
        if (uri.toString().contains("myaccount://generic")) {
            tfLogger.add(this.getClass().toString(), "Browser Deep link", "deeplink: " + uri.toString());
            try {
                String uriString = uri.toString();
                // Everything after "/nativebrowser/" is the address to open in the browser
                String url = uriString.substring(uriString.indexOf("/nativebrowser/") + 15);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

}
