/*
 * Shows the technical support menu as a vertical list of text labels and opens the matching page
 * when a row is tapped. onCreate builds the label list, binds it to TechSupportAdapter and
 * installs an ItemTouchListener whose callback reads the tapped label back from the adapter and
 * compares it with the same string resources. Most rows start WebViewActivity with a fixed set of
 * extras. The two privacy rows hand their URL to whatever app handles ACTION_VIEW. The feedback
 * row fills QualtricsMetaData with device identifiers before starting the survey.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.ItemTouchListener;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;

import java.util.ArrayList;
import java.util.Arrays;

public class TechnicalSupportActivity extends BaseUIActivity {
    private Context context;
    /**
     * Mutable copy of commonTechItems that the adapter displays; a row's position in this list is
     * the position the touch listener receives.
     */
    private ArrayList<String> techItems;
    private TechSupportAdapter techSupportAdapter;
    private RecyclerView techSupportRecyclerView;
    private String[] commonTechItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_support);
        setActionBarToolBar(getResources().getString(R.string.technical_support));
        context = this;
        // The two label sets differ only in the feedback entry, so the feedback row is offered
        // only when isQualtrics() is true. Because the entries shift, positions are never used to
        // identify a row; labels are.
        if (CommonUIGlobalValues.isQualtrics()) {
            commonTechItems = new String[]{
                    getResources().getString(R.string.faq_heading),
                    getResources().getString(R.string.chat_heading),
                    getResources().getString(R.string.international_heading),
                    getResources().getString(R.string.other_apps_heading),
                    getResources().getString(R.string.feedback_heading),
                    getResources().getString(R.string.website_heading),
                    getResources().getString(R.string.license_heading),
                    getResources().getString(R.string.privacy_policy),
                    getResources().getString(R.string.privacy_central)};
        } else {
            commonTechItems = new String[]{
                    getResources().getString(R.string.faq_heading),
                    getResources().getString(R.string.chat_heading),
                    getResources().getString(R.string.international_heading),
                    getResources().getString(R.string.other_apps_heading),
                    getResources().getString(R.string.website_heading),
                    getResources().getString(R.string.license_heading),
                    getResources().getString(R.string.privacy_policy),
                    getResources().getString(R.string.privacy_central)};
        }

        // Arrays.asList gives a fixed-size list, so wrapping it in an ArrayList yields a list that
        // can be resized if items are ever added or removed.
        techItems = new ArrayList<String>(Arrays.asList(commonTechItems));
        techSupportRecyclerView = (RecyclerView) findViewById(R.id.techSupportList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        techSupportRecyclerView.setLayoutManager(layoutManager);
        techSupportAdapter = new TechSupportAdapter(context, techItems);
        techSupportRecyclerView.setAdapter(techSupportAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        techSupportRecyclerView.addItemDecoration(dividerItemDecoration);
        techSupportAdapter.notifyDataSetChanged();
        techSupportRecyclerView.addOnItemTouchListener(new ItemTouchListener(new ItemTouchListener.OnAdapterClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Dispatch is by display text, compared case-insensitively against the same
                // resources used to build the list. Two headings that resolve to equal strings in
                // a locale would therefore always take the first matching branch.
                String name = techSupportAdapter.getItemAt(position);
                if (name.equalsIgnoreCase(getResources().getString(R.string.faq_heading))) {
                    Intent i = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                    // These extra keys must match the ones WebViewActivity reads; "web view url"
                    // is loaded with a GET because IS_POST_REQ is never set here.
                    i.putExtra("PARENT_CLASS", context.getClass().getName());
                    i.putExtra("Title", getResources().getString(R.string.faq_heading));
                    i.putExtra("web view url", CommonUIGlobalValues.getFAQLink());
                    // True selects the layout with a toolbar showing "Title"; false, as for the
                    // license row, selects the layout without one.
                    i.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(i);
                } else if (name.equalsIgnoreCase(getResources().getString(R.string.chat_heading))) {
                    // Only the chat branch guards startActivity. If it fails with
                    // ActivityNotFoundException, a snackbar warning is shown instead of the page
                    // opening.
                    try {
                        // Logs a Firebase event for chat views before the page is opened.
                        MyAccountFirebaseLogs.setEventLogs("Viewed_Chat", "", "", "");
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("PARENT_CLASS", context.getClass().getName());
                        i.putExtra("Title", getResources().getString(R.string.actionbar_chat));
                        i.putExtra("web view url", CommonUIGlobalValues.getChatLink("support"));
                        i.putExtra("WEBVIEW_ACTIONBAR", true);
                        startActivity(i);

                    } catch (ActivityNotFoundException ex) {
                        CustomSnackBar.setSnackBar((Activity) context, getString(R.string.web_browser_not_present_warning), true);
                    }
                } else if (name.equalsIgnoreCase(getResources().getString(R.string.feedback_heading))) {
                    feedBack();
                } else if (name.equalsIgnoreCase(getResources().getString(R.string.international_heading))) {
                    Intent i = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                    i.putExtra("PARENT_CLASS", context.getClass().getName());
                    i.putExtra("Title", getResources().getString(R.string.international_heading));
                    i.putExtra("web view url", CommonUIGlobalValues.getILDSupportLink());
                    i.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(i);

                } else if (name.equalsIgnoreCase(getResources().getString(R.string.other_apps_heading))) {
                    Intent i = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                    i.putExtra("PARENT_CLASS", context.getClass().getName());
                    i.putExtra("Title", getResources().getString(R.string.other_apps_heading));
                    i.putExtra("web view url", CommonUIGlobalValues.getApplicationsLink());
                    i.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(i);

                } else if (name.equalsIgnoreCase(getResources().getString(R.string.other_products_heading))) {
                    Intent i = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                    i.putExtra("PARENT_CLASS", context.getClass().getName());
                    i.putExtra("web view url", CommonUIGlobalValues.getProductsLink());
                    i.putExtra("WEBVIEW_ACTIONBAR", false);
                    startActivity(i);
                } else if (name.equalsIgnoreCase(getResources().getString(R.string.website_heading))) {
                    Intent i = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                    i.putExtra("PARENT_CLASS", context.getClass().getName());
                    i.putExtra("Title", getResources().getString(R.string.website_heading));
                    i.putExtra("web view url", CommonUIGlobalValues.getWebsiteLink());
                    i.putExtra("WEBVIEW_ACTIONBAR", true);
                    startActivity(i);
                } else if (name.equalsIgnoreCase(getResources().getString(R.string.license_heading))) {
                    Intent i = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                    i.putExtra("PARENT_CLASS", context.getClass().getName());
                    i.putExtra("Title", getResources().getString(R.string.license_heading));
                    i.putExtra("web view url", CommonUIGlobalValues.getEndUserAgreementLink());
                    // No action bar is shown for the license page, so the Title extra passed here
                    // is not displayed.
                    i.putExtra("WEBVIEW_ACTIONBAR", false);
                    startActivity(i);

                } else if (name.equalsIgnoreCase(getResources().getString(R.string.privacy_policy))) {
                    // Unlike the other rows, the privacy links leave the app and open in whatever
                    // activity handles ACTION_VIEW for the parsed URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(CommonUIGlobalValues.getPrivacyPolicyUrl()));
                    startActivity(intent);
                } else if (name.equalsIgnoreCase(getResources().getString(R.string.privacy_central))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(CommonUIGlobalValues.getPrivacyCentralPolicyUrl()));
                    startActivity(intent);
                }
            }
        }, context));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Collects the device ESN, MIN and SIM into the static QualtricsMetaData and then starts the
     * feedback flow, so the metadata must be set before initQualtricsFeedback runs.
     */
    private void feedBack() {
        QualtricsDataHelper qualtricsDataHelper = new QualtricsDataHelper(this);
        try {
            // Each identifier is fetched in its own try block. If getDefaultDisplayIds() or a
            // getter throws, only that field becomes an empty string and the other fields are
            // still filled.
            QualtricsMetaData.setEsn(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
        } catch (Exception e) {
            QualtricsMetaData.setEsn("");
        }
        try {
            QualtricsMetaData.setCellNum(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin());
        } catch (Exception e) {
            QualtricsMetaData.setCellNum("");
        }
        try {
            QualtricsMetaData.setSim(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceSim());
        } catch (Exception e) {
            QualtricsMetaData.setSim("");
        }
        qualtricsDataHelper.initQualtricsFeedback();
    }
}
