/*
 * Shows the rewards enrollment landing page and drives enrollment through a chain of requests.
 * onCreate sets up a four-slide pager with dot indicators, clickable link spans, a terms checkbox
 * and the enroll button. With the box checked, enroll either starts login or, for a logged-in
 * user, runs a qualification check. A qualified account is enrolled, the success dialog leads to
 * reward token retrieval, and the token opens the external rewards site before this activity
 * finishes. After a successful login, account details decide whether to fetch a token directly or
 * go through qualification; the shared pd field holds the progress view that each request step
 * starts and its listener stops.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.pega.PegaJobIntentService;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseLRPRewardsEnroll;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Individual;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.LoyaltyAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Party;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PartyExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentPlan;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedParties;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ResponseRewardTokenRetrieval;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCategory;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.LRPRewardsEnrollServiceOrderRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.LrpServiceQualificationRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RewardTokenRetrievalRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Holds view references plus the state shared across the enrollment chain. The Rx observer below
 * is moved to the main thread with observeOn, and the RoboSpice listeners are delivered on the UI
 * thread, so every callback can touch these views directly.
 */
public class RewardsEnrollLandingPageActivity extends BaseUIActivity {
    private TextView disclaimerText, rewardsNotLoggedInText, rewardsTermsAndConditions, headline, learnMoreInfo, errorTextTermsAndConditions;
    private AppCompatCheckBox rewardsEnrollAgreementChkbox;
    private Button enrollBtn;
    /**
     * Reassigned by each request method before it starts its progress dialog; every listener that
     * stops it runs only after such an assignment, so it is non-null by then.
     */
    private CustomProgressView pd = null;
    /**
     * Read from the PARENT_CLASS extra in onCreate; stays null when the intent carries no extras.
     */
    private String parentClass;
    /**
     * Set to true only when login is started from the not-logged-in link rather than the enroll
     * button. After that login, an account that is not yet enrolled stops at the account check
     * instead of going on to qualification. Nothing in this class sets it back to false.
     */
    private boolean isOnlyLoginRequest;
    /**
     * Points at this activity so the anonymous listeners can use it; assigned in onCreate before
     * any listener can fire.
     */
    private Context context;
    private AccessibilityManager accessibilityManager;

    /**
     * Both buttons only dismiss, so the page stays open and the user can press enroll again; the
     * enrollment request listener uses this for all of its failures.
     */
    private CustomDialogFragment.CustomDialogFragmentListener doNothingErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Both buttons dismiss and then finish the activity, ending the flow; used for qualification
     * and account detail failures.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            finish();
        }
    };

    /**
     * Dismisses without finishing; used for every reward token retrieval failure, so the landing
     * page remains after the dialog closes.
     */
    private CustomDialogFragment.CustomDialogFragmentListener accessTokenErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Builds the page: binds views, attaches link spans to three text views, wires the pager's dot
     * and accessibility updates, shows the login link only when logged out, and installs the
     * checkbox and enroll button handlers. The accessibility state read at the start decides
     * whether plain click listeners are added as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lrp_landing_page);
        setActionBarToolBar(getResources().getString(R.string.lrp_rewards_joinnow_btn));
        ViewPager mViewPager;
        // The enabled state is read once here and used at the end of onCreate; the enroll handler
        // reads it again at click time.
        accessibilityManager = (AccessibilityManager) (this.getSystemService(Context.ACCESSIBILITY_SERVICE));
        boolean isEnabled = accessibilityManager.isEnabled();
        context = this;

        // Extras are optional; when absent, parentClass keeps its null default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentClass = bundle.getString("PARENT_CLASS");
        }
        headline = findViewById(R.id.headline);
        errorTextTermsAndConditions = findViewById(R.id.error_text_terms_and_conditions);
        CommonUIUtilities.setHeadingTrueOnView(headline);
        enrollBtn = findViewById(R.id.rewardsenroll_btn);
        learnMoreInfo = findViewById(R.id.points_desc);
        rewardsTermsAndConditions = findViewById(R.id.rewardsenroll_chkbox_text);
        rewardsNotLoggedInText = findViewById(R.id.rewardsenroll_not_loggedin);
        rewardsEnrollAgreementChkbox = findViewById(R.id.rewardsenroll_chkbox);
        mViewPager = findViewById(R.id.enroll_rewards_viewPager);
        RadioGroup radioGroup = findViewById(R.id.view_pager_dots);
        // Hides the dot indicators and their children from accessibility services; the pager's
        // content description, set while scrolling, announces the slide instead.
        radioGroup.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        disclaimerText = findViewById(R.id.disclaimer_text);

        String termsData = getResources().getString(R.string.lrp_rewardsenroll_termsofuse);
        // indexOf returns -1 when the resource text lacks "Te", and setSpan would then throw for
        // the negative start, so the string must contain it. The span covers twelve characters
        // from the match: a match at index 20 links characters 20 through 31.
        int startIndex = termsData.indexOf("Te");
        rewardsTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below depends on;
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        rewardsTermsAndConditions.setText(termsData, TextView.BufferType.SPANNABLE);
        // Appends the link label to the full text so a screen reader announces the view as a link.
        rewardsTermsAndConditions.setContentDescription(termsData + ", " + getResources().getString(R.string.link_text));
        ((Spannable) rewardsTermsAndConditions.getText()).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                redirectToTermsAndConditions();
            }
        }, startIndex, startIndex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String pointsDesc = getResources().getString(R.string.points_description);
        // Same pattern as the terms text, but the span is ten characters from the first "Le"; a
        // match at index 5 links characters 5 through 14. A missing "Le" gives -1 and setSpan
        // throws.
        int pointsIndex = pointsDesc.indexOf("Le");
        learnMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        learnMoreInfo.setText(pointsDesc, TextView.BufferType.SPANNABLE);
        ((Spannable) learnMoreInfo.getText()).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                redirectToRewardLearnMore();
            }
        }, pointsIndex, pointsIndex + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set after the span, but like the terms text it reads the whole description followed by
        // the link label.
        learnMoreInfo.setContentDescription(pointsDesc + ", " + getResources().getString(R.string.link_text));

        // The disclaimer is only ever made visible here; when the flag is false it keeps whatever
        // visibility the layout gives it.
        if (CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()) {
            disclaimerText.setVisibility(View.VISIBLE);
        }

        EnrollRewardsPagerAdapter enrollRewardsPagerAdapter = new EnrollRewardsPagerAdapter(this);
        mViewPager.setAdapter(enrollRewardsPagerAdapter);
        // The listener keeps the dot selection and content description in step with the page and
        // turns selections at the edge pages into jumps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // -1 means no jump is pending; onPageSelected sets a target at an edge page and
            // onPageScrollStateChanged consumes it once scrolling stops.
            private int jumpPosition = -1;

            // Fires repeatedly during a drag with the leftmost visible position, so the checked
            // dot and description follow the page being left until the next one fully settles.
            // Positions past 3 hit the empty default and change nothing.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                final String swipeFwdInstruction = getString(R.string.swipe_fwd_instruction);
                final String swipeBwdOrFwdInstruction = getString(R.string.swipe_bwd_or_fwd_instruction);
                final String swipeBwdInstruction = getString(R.string.swipe_bwd_instruction);

                // Each of the four real pages maps to one radio button and one description; the
                // first says only swipe forward, the last only swipe back, the middle two either
                // way.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.radio_button1);
                        mViewPager.setContentDescription(getResources().getString(R.string.save_money) + " " + swipeFwdInstruction);
                        break;
                    case 1:
                        radioGroup.check(R.id.radio_button2);
                        mViewPager.setContentDescription(getResources().getString(R.string.get_free_stuff) + " " + swipeBwdOrFwdInstruction);
                        break;
                    case 2:
                        radioGroup.check(R.id.radio_button3);
                        mViewPager.setContentDescription(getResources().getString(R.string.easy_and_fun) + " " + swipeBwdOrFwdInstruction);
                        break;
                    case 3:
                        radioGroup.check(R.id.radio_button4);
                        mViewPager.setContentDescription(getResources().getString(R.string.refer_a_friend_image) + " " + swipeBwdInstruction);
                        break;
                    default:
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 and page getRealCount() + 1 are treated as edges. Selecting 0 records the
                // adapter's getItemPosition(0) as the jump target, and selecting the page after
                // the last real one records 1; with four real pages, selecting page 5 queues a
                // jump to page 1.
                if (position == 0)
                    this.jumpPosition = enrollRewardsPagerAdapter.getItemPosition(position);
                else if (position == enrollRewardsPagerAdapter.getRealCount() + 1) {
                    this.jumpPosition = 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits for the idle state so the swipe finishes first; setCurrentItem
                // with smooth scrolling off then moves without animation, and resetting to -1
                // makes each queued jump fire once.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (this.jumpPosition >= 0) {
                        mViewPager.setCurrentItem(this.jumpPosition, false);
                        this.jumpPosition = -1;
                    }
                }
            }
        });

        // When logged out, the login text is shown with a five-character span starting at the
        // first "Lo"; a match at index 0 links characters 0 through 4. A missing "Lo" makes start
        // -1 and setSpan throws.
        if (!GlobalOauthValues.isLoggedIn()) {
            rewardsNotLoggedInText.setVisibility(View.VISIBLE);
            String rewardsNotLoggedInMsg = getResources().getString(R.string.lrp_rewards_not_loggedin);
            int start = rewardsNotLoggedInMsg.indexOf("Lo");
            rewardsNotLoggedInText.setMovementMethod(LinkMovementMethod.getInstance());
            rewardsNotLoggedInText.setText(rewardsNotLoggedInMsg, TextView.BufferType.SPANNABLE);
            ((Spannable) rewardsNotLoggedInText.getText()).setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Marks this as a login-only request before opening login, so
                    // onActivityResult's account check does not go on to qualification for an
                    // unenrolled account.
                    isOnlyLoginRequest = true;
                    initiateLogin();
                }
            }, start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            rewardsNotLoggedInText.setVisibility(View.GONE);
        }
        // Checking the box hides the terms error; unchecking it again does not bring the error
        // back, which only the enroll button shows.
        rewardsEnrollAgreementChkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && errorTextTermsAndConditions.getVisibility() != View.GONE) {
                    errorTextTermsAndConditions.setVisibility(View.GONE);
                }
            }
        });
        enrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enrollment needs the terms box checked; otherwise the error text is shown and
                // nothing is sent.
                if (rewardsEnrollAgreementChkbox.isChecked()) {
                    proceedToEnroll();
                } else {
                    errorTextTermsAndConditions.setVisibility(View.VISIBLE);
                    // Reads the accessibility state again at click time, so it reflects changes
                    // made after onCreate.
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    boolean isEnabled = accessibilityManager.isEnabled();
                    if (isEnabled) {
                        // Announces the error text right away, then after a 2000 ms delay moves
                        // accessibility focus to the checkbox that clears the error.
                        CommonUIUtilities.fireAccessibilityEvent(context, errorTextTermsAndConditions.getText().toString());
                        // new Handler() binds to the looper of the calling thread, which is the
                        // main thread inside this click handler, so the delayed focus change runs
                        // on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonUIUtilities.setAccessiblityFocus(context, rewardsEnrollAgreementChkbox);
                            }
                        }, 2000);
                    }
                }
            }
        });

        // Only when accessibility was enabled at creation, each link view also gets a whole-view
        // click listener doing the same as its span, so activating the view anywhere triggers the
        // link action.
        if (isEnabled) {
            rewardsTermsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectToTermsAndConditions();
                }
            });

            // Registered even when logged in, but the view is GONE then, so this only acts while
            // the login text is shown.
            rewardsNotLoggedInText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isOnlyLoginRequest = true;
                    initiateLogin();
                }
            });

            learnMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redirectToRewardLearnMore();
                }
            });
        }
    }

    /**
     * Opens the in-app web view for the terms page; the URL comes from CommonUIGlobalValues and
     * HomeActivity is passed as the parent class.
     */
    public void redirectToTermsAndConditions() {
        Intent intentTerms = new Intent(this, WebViewActivity.class);
        intentTerms.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intentTerms.putExtra("Title", getResources().getString(R.string.terms_of_use));
        intentTerms.putExtra("web view url", CommonUIGlobalValues.getRewardsTermsAndConditionsLink());
        intentTerms.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intentTerms);
    }

    /**
     * Same as the terms redirect, with the learn-more title and URL.
     */
    public void redirectToRewardLearnMore() {
        Intent intentTerms = new Intent(this, WebViewActivity.class);
        intentTerms.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intentTerms.putExtra("Title", getResources().getString(R.string.lrp_rewardsenroll_learnmore));
        intentTerms.putExtra("web view url", CommonUIGlobalValues.getRewardsLearnMoreLink());
        intentTerms.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intentTerms);
    }

    /**
     * A logged-in user goes straight to qualification. Otherwise login starts with
     * isOnlyLoginRequest left as it is, which is false unless the login link was used earlier, so
     * a successful login continues through account details to qualification or token retrieval.
     */
    private void proceedToEnroll() {
        if (GlobalOauthValues.isLoggedIn()) {
            performServiceQualificationforLRP();
        } else {
            initiateLogin();
        }
    }

    /**
     * Request code 1 is the one onActivityResult checks; result code 11 means logged in and 12
     * means login failed.
     */
    public void initiateLogin() {
        Intent intent = new Intent(context, LoginPopupActivityNew.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Fetches account details for the given id through RoboSpice with priority 0 and no retry
     * policy, logging the id. When the account cache is marked valid, the cached entry may be
     * reused for ACCOUNT_DETAILS_CACHE_DURATION. Otherwise the duration is -1, which RoboSpice
     * treats as always expired, forcing a network load. The listener receives the cache key so it
     * can evict a bad entry.
     */
    public void performAccountDetailsRequest(String accountId) {
        pd = new CustomProgressView(this, false);
        tfLogger.add(this.getClass().toString(), "performAccountDetailsRequest", "accountId: " + accountId);
        pd.startCustomProgressDialog();

        AccountDetailsRequest accountDetailsRequest = new AccountDetailsRequest(accountId);
        accountDetailsRequest.setPriority(0);
        accountDetailsRequest.setRetryPolicy(null);
        if (CommonUIGlobalValues.isAccountCacheValid()) {
            MyApplication.getInstance().getSpiceManager().execute(accountDetailsRequest, accountDetailsRequest.createCacheKey(),
                    RestConstants.ACCOUNT_DETAILS_CACHE_DURATION.intValue(), new RewardsEnrollLandingPageActivity.AccountDetailListener(accountDetailsRequest.createCacheKey()));
        } else {
            MyApplication.getInstance().getSpiceManager().execute(accountDetailsRequest, accountDetailsRequest.createCacheKey(),
                    -1L, new RewardsEnrollLandingPageActivity.AccountDetailListener(accountDetailsRequest.createCacheKey()));
        }
    }

    /**
     * Runs the qualification request on an IO thread and handles it on the main thread. The
     * callable catches every Exception from the network call and returns an empty result with
     * source type 3 instead of failing, so a network failure normally reaches onSuccess. The empty
     * string then triggers the invalid response dialog, which finishes the activity.
     */
    private void performServiceQualificationforLRP() {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        final LrpServiceQualificationRequest request = prepareServiceQualificationRequest();
        tfLogger.add(this.getClass().toString(), "performServiceQualificationforLRP ", "  Request = " + request.toString());
        // fromCallable defers the blocking loadDataFromNetwork call until subscription;
        // subscribeOn moves it off the main thread and observeOn returns the outcome to the UI
        // thread.
        Single.fromCallable(() -> {
            String result = "";
            int sourceType;
            try {
                result = request.loadDataFromNetwork();
                // 2 = network
                sourceType = 2;
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                // 3 = network failed
                sourceType = 3;
            }
            return new ResponseWithSourceType(result, sourceType);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseWithSourceType>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                // Stopped first so every branch below, error or success, leaves no spinner behind;
                // a qualified result starts a new one in performRewardsEnrollRequest.
                pd.stopCustomProgressDialog();
                String result = responseWithSourceType.getResult();
                int sourceType = responseWithSourceType.getSourceType();
                String source = "Unknown";
                // The callable above only produces 2 or 3, so in this flow the label reads Network
                // or Unknown, the latter marking a failed network call.
                if(sourceType == 1){
                    source = "Cache";
                }else if(sourceType == 2){
                    source = "Network";
                }
                ResponseServiceQualification responseData = null;
                try {
                    // Catches empty or whitespace-only bodies, which include the network-failure
                    // case. A null result skips this check and fails inside readValue instead,
                    // landing in the catch below with the same error code.
                    if ((result != null && TextUtils.isEmpty(result.trim()))) {
                        tfLogger.add(this.getClass().toString(), "performServiceQualificationforLRP onRequestSuccess", " \n Service Response = ("+source+") = " + result);
                        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                                getResources().getString(R.string.ok), null);

                        genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(genericErrorDialog, "Response Result empty");
                        return;
                    }

                    tfLogger.add(this.getClass().toString(), "performServiceQualificationforLRP onRequestSuccess", " \n Service Response = ("+source+") = " + result);
                    ObjectMapper mapper = new ObjectMapper();
                    // Ignoring unknown properties lets responses with extra fields still map onto
                    // ResponseServiceQualification.
                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                    responseData = mapper.readValue(result, ResponseServiceQualification.class);

                    // The response type is compared case-insensitively here, while the other
                    // listeners in this class use equals.
                    if (responseData.getStatus().getResponseType().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                        // Only the exact, case-sensitive string "qualified" leads to enrollment;
                        // any other value shows the not-eligible dialog, whose OK ends the
                        // activity through errorListener.
                        if (responseData.getResponse().getQualificationResult().equals("qualified")) {
                            performRewardsEnrollRequest();
                        } else {
                            GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90640_ACCOUNT_NOT_ELIGIBLE_FOR_LRP, null,
                                    null, getResources().getString(R.string.ok));
                            genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                        }
                    } else {
                        // The status code must be numeric; parseInt throws otherwise, and the
                        // catch below shows the invalid response dialog instead. The dialog cannot
                        // be cancelled, so the user must press OK, which finishes the activity.
                        String responseCode = responseData.getStatus().getResponseCode();
                        int responseCodeInt = Integer.parseInt(responseCode);
                        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt,
                                responseData.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                        genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialog.setCancelable(false);
                        genericErrorDialogCommit(genericErrorDialog, "Failure");
                    }
                } catch (Exception e) {
                    // Reached for malformed JSON, missing status or response objects, or a
                    // non-numeric code; the raw result and exception are then sent to the crash
                    // and API logs.
                    e.printStackTrace();
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                            getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Response Result empty");
                    MyAccountFirebaseLogs.crashlyticsSetString(String.valueOf(getClass()), e.toString());
                    APILogger.logException(result, e, String.valueOf(getClass()));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Wraps the Rx throwable in a SpiceException so the shared
                // requestFailureExceptionCheck from the base activity can classify it like a
                // RoboSpice failure.
                SpiceException spicecException = new SpiceException(e);
                tfLogger.add(this.getClass().toString(), "performServiceQualificationforLRP onRequestFailure", spicecException.getMessage());
                pd.stopCustomProgressDialog();
                int errorResponseCode = requestFailureExceptionCheck(spicecException);
                // Codes of -10 or below show no dialog here. -1 is replaced by the generic server
                // failure code, and any other value above -10 is shown as is.
                if (errorResponseCode > -10) {
                    if (errorResponseCode == -1) {
                        errorResponseCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                    }
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(errorResponseCode, null,
                            getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Request Failed");
                }
            }
        });
    }

    /**
     * Builds the qualification body in a fixed shape: two related parties, customer first carrying
     * the logged-in account id and application second carrying language ENG and two party
     * extensions. It also sets the LRP_ELIGIBILITY category both as the request's category value
     * and as a context category entry, the library brand, and an empty related-resources list.
     */
    private LrpServiceQualificationRequest prepareServiceQualificationRequest() {
        LrpServiceQualificationRequest lrpServiceQualificationRequest = new LrpServiceQualificationRequest();
        lrpServiceQualificationRequest.setServiceCategoryValue("LRP_ELIGIBILITY");

        ArrayList<RelatedParties> relatedPartiesList = new ArrayList<>();
        RelatedParties relatedPartiesCustomerNode = new RelatedParties();
        ArrayList<PartyExtension> partyExtensionList = new ArrayList<>();
        PartyExtension partyExtensionTransactionId = new PartyExtension();
        // The transaction id and source system values are fixed literals attached to the
        // application party, not to the customer.
        partyExtensionTransactionId.setName("partyTransactionID");
        partyExtensionTransactionId.setValue("1231234234424");
        partyExtensionList.add(partyExtensionTransactionId);

        PartyExtension partyExtensionSourceSystem = new PartyExtension();
        partyExtensionSourceSystem.setName("sourceSystem");
        partyExtensionSourceSystem.setValue("APP");
        partyExtensionList.add(partyExtensionSourceSystem);

        Party party = new Party();
        party.setPartyID("CUST_HASH");
        Individual individual = new Individual();
        // Uses the current OAuth account id; this method is reached only from
        // performServiceQualificationforLRP, which runs only for a logged-in user.
        individual.setId(GlobalOauthValues.getAccountId());
        party.setIndividual(individual);
        relatedPartiesCustomerNode.setParty(party);
        relatedPartiesCustomerNode.setRoleType("customer");
        relatedPartiesList.add(relatedPartiesCustomerNode);

        RelatedParties relatedPartiesAppNode = new RelatedParties();
        Party partyObject = new Party();
        partyObject.setPartyID(Party.PARTY_ID_TFAPP_BRAND);
        partyObject.setLanguageAbility("ENG");
        partyObject.setPartyExtension(partyExtensionList);
        relatedPartiesAppNode.setParty(partyObject);
        relatedPartiesAppNode.setRoleType("application");
        relatedPartiesList.add(relatedPartiesAppNode);
        lrpServiceQualificationRequest.setRelatedParties(relatedPartiesList);

        ArrayList<ServiceCategory> serviceCategoryList = new ArrayList<>();
        ServiceCategory serviceCategory = new ServiceCategory();
        serviceCategory.setType("context");
        serviceCategory.setValue("LRP_ELIGIBILITY");
        serviceCategoryList.add(serviceCategory);
        lrpServiceQualificationRequest.setServiceCategory(serviceCategoryList);

        ServiceSpecification serviceSpecification = new ServiceSpecification();
        serviceSpecification.setBrand(GlobalLibraryValues.getBrand());
        lrpServiceQualificationRequest.setServiceSpecification(serviceSpecification);

        lrpServiceQualificationRequest.setRelatedResources(new ArrayList<>());

        return lrpServiceQualificationRequest;
    }

    /**
     * Requests the reward access token with priority 50 and no retry policy. It is executed
     * without a cache key, so RoboSpice neither reads nor stores a cached copy and each call goes
     * to the network.
     */
    public void performRewardTokenRetrieval() {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        tfLogger.add(this.getClass().toString(), "performRewardTokenRetrieval", "");
        RewardTokenRetrievalRequest rewardTokenRetrievalRequest = new RewardTokenRetrievalRequest();
        rewardTokenRetrievalRequest.setPriority(50);
        rewardTokenRetrievalRequest.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(rewardTokenRetrievalRequest, new RewardsEnrollLandingPageActivity.RewardTokenRetrievalListener());
    }

    /**
     * Sends the enrollment service order; its progress view is created with true, unlike the false
     * passed by the other request methods. The order carries the ENROLLMENT type, the built order
     * items, a fixed external id, the current date and time, and a billing account whose payment
     * mean is the ALTERNATE type in the LOYALTY_PTS category with a points loyalty account.
     */
    private void performRewardsEnrollRequest() {
        tfLogger.add(this.getClass().toString(), "performRewardsEnrollRequest", " ");
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        LRPRewardsEnrollServiceOrderRequest request = new LRPRewardsEnrollServiceOrderRequest("ENROLLMENT");
        request.requestBuilderforServiceOrder();
        request.setOrderItems(request.buildOrderItems());
        request.setExternalID("12345667890");
        request.setOrderDate(CommonUIUtilities.getCurrentDateandTime());

        BillingAccount billingAccount = new BillingAccount();
        PaymentPlan paymentPlan = new PaymentPlan();
        PaymentMean paymentMean = new PaymentMean();
        paymentMean.setPaymentType("ALTERNATE");
        paymentMean.setCategory("LOYALTY_PTS");
        LoyaltyAccount loyaltyAccount = new LoyaltyAccount();
        loyaltyAccount.setType("TF_POINTS_PYMT_TYPE");
        paymentMean.setLoyaltyAccount(loyaltyAccount);
        paymentPlan.setPaymentMean(paymentMean);
        billingAccount.setPaymentPlan(paymentPlan);
        request.setBillingAccount(billingAccount);

        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RewardsEnrollLandingPageActivity.RewardsEnrollRequestListener());
    }

    /**
     * Ends the flow by opening the rewards site. It invalidates the account cache so later account
     * loads fetch fresh data, sets the application's login refresh flag, and then finishes so this
     * page is not left on the back stack.
     */
    private void navigateToLRPRewardsSite(String RewardTokenLRPValue) {
        // Invalidate cached account details so they are fetched again on the next load
        CommonUIGlobalValues.isAccountCacheValid(false);
        MyApplication.isLoginRefreshRequired(true);
        Intent myNewIntent = null;
        // With the SSO feature enabled, the intent is built without the token; only the other
        // branch passes RewardTokenLRPValue along.
        if (GlobalLibraryValues.isFeatureAugeoSSOEnabled()) {
            myNewIntent = CommonUIUtilities.getAugeoIntentForSSO(this, null);
        } else {
            myNewIntent = CommonUIUtilities.getAugeoIntent(this, RewardTokenLRPValue, null);
        }
        startActivity(myNewIntent);
        finish();
    }

    /**
     * Handles the token response; every failure here uses accessTokenErrorListener, so the page
     * stays open after the dialog.
     */
    private class RewardTokenRetrievalListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorResponseCode = requestFailureExceptionCheck(spiceException);
            if (errorResponseCode > -10) {
                if (errorResponseCode == -1) {
                    errorResponseCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(errorResponseCode, null,
                        getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(accessTokenErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            // A null body shows the invalid response dialog and returns before parsing.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(accessTokenErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                return;
            }

            // The response carries the reward access token, so its body is not logged
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response received");
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseRewardTokenRetrieval lrpResponse = mapper.readValue(result, ResponseRewardTokenRetrieval.class);
                // Only a case-sensitive match of SUCCESS leads on; a null
                // rewardTokenRetrievalResponse throws and is caught below.
                if (lrpResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    navigateToLRPRewardsSite(lrpResponse.getRewardTokenRetrievalResponse().getAccessToken());
                } else {
                    // parseInt on a non-numeric code throws and falls into the catch, which shows
                    // the invalid response dialog instead.
                    String responseCode = lrpResponse.getStatus().getResponseCode();
                    int responseCodeInt = Integer.parseInt(responseCode);
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt,
                            lrpResponse.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                    genericErrorDialog.setCustomDialogFragmentListener(accessTokenErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(accessTokenErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                // writeToCrashlytics comes from the base activity and receives the raw result with
                // the exception.
                writeToCrashlytics(result, e);
            }
        }
    }

    /**
     * Handles account details. The cache key given at construction lets every failure path evict
     * the stored response, so a bad body is not served from cache on the next request.
     */
    private class AccountDetailListener implements RequestListener<String> {
        private String cacheKey;

        public AccountDetailListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            int errorResponseCode = requestFailureExceptionCheck(spiceException);
            if (errorResponseCode > -10) {
                if (errorResponseCode == -1) {
                    errorResponseCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(errorResponseCode, null,
                        getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                // A null body is evicted from the cache before the error dialog, which finishes
                // the activity.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            ResponseAccountDetails responseData = null;
            try {
                responseData = mapper.readValue(result, ResponseAccountDetails.class);
                // On success, the device group list is validated and the account cache marked
                // valid, so the next performAccountDetailsRequest may reuse it. An enrolled
                // account goes straight to token retrieval. An unenrolled one goes to
                // qualification unless login came from the login link, in which case nothing
                // further happens and the page stays open.
                if (responseData.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    responseData.validateGroupDeviceList();
                    CommonUIGlobalValues.isAccountCacheValid(true);
                    if (responseData.getResponse().getIsLoyaltyRewardsEnrolled()) {
                        performRewardTokenRetrieval();
                    } else {
                        if (!isOnlyLoginRequest) {
                            performServiceQualificationforLRP();
                        }
                    }
                } else {
                    // A non-success response is evicted and the cache marked invalid.
                    // Account-not-found and every other code both show the server description in a
                    // non-cancelable dialog whose OK finishes the activity.
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    CommonUIGlobalValues.isAccountCacheValid(false);
                    String responseCode = responseData.getCommon().getResponseCode();
                    int responseCodeInt = Integer.parseInt(responseCode);
                    if (responseCodeInt == GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt, responseData.getCommon().getResponseDescription(),
                                getResources().getString(R.string.ok), null);
                        genericErrorDialog.setCancelable(false);
                        genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(genericErrorDialog, "Failure");
                    } else {
                        GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt, responseData.getCommon().getResponseDescription(),
                                getResources().getString(R.string.ok), null);
                        genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialog.setCancelable(false);
                        genericErrorDialogCommit(genericErrorDialog, "Failure");
                    }
                }
            } catch (Exception e) {
                // Covers malformed JSON, missing fields and non-numeric codes; the entry is
                // evicted before the dialog so the same bad body is not reused from cache.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        getResources().getString(R.string.ok), null);
                genericErrorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(genericErrorDialog, "Invalid Response");

                MyAccountFirebaseLogs.crashlyticsSetString(String.valueOf(getClass()), e.toString());
                APILogger.logException(result, e, String.valueOf(getClass()));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }

    /**
     * Handles the enrollment order response. Every failure uses doNothingErrorListener, so the
     * page stays open and enroll can be pressed again; the OK label is passed in the fourth
     * constructor slot here rather than the third.
     */
    private class RewardsEnrollRequestListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(final SpiceException spiceException) {
            pd.stopCustomProgressDialog();
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int errorResponseCode = requestFailureExceptionCheck(spiceException);
            if (errorResponseCode > -10) {
                if (errorResponseCode == -1) {
                    errorResponseCode = GenericErrorDialogFragment.ERROR_90015_SERVER_RESPONSE_FAILURE;
                }
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(errorResponseCode, null,
                        null, getResources().getString(R.string.ok));
                genericErrorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(final String result) {
            pd.stopCustomProgressDialog();
            // A null body shows the invalid response dialog and returns without parsing.
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        null, getResources().getString(R.string.ok));
                genericErrorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseLRPRewardsEnroll lrpResponse = mapper.readValue(result, ResponseLRPRewardsEnroll.class);
                // The response type is compared with a case-sensitive equals against SUCCESS.
                if (lrpResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                    // Queues the offer-accept work in the background job service; the dialog below
                    // is shown without waiting for it. The receiver's Handler is created on the
                    // main thread, so onReceiveResult runs there.
                    PegaJobIntentService.enqueueWork(context, "Enrollment", "Rewards", "Action_Accept_Pega_Offer_Action", new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            if (resultData != null) {
                                PegaAccountOfferList.PegaOffer pegaOffer = resultData.getParcelable("ResponsePegaOffer");
                            }
                        }
                    });

                    // The success dialog cannot be cancelled and offers a single OK; pressing it
                    // starts token retrieval, which leads on to the rewards site. The left-button
                    // callback does nothing.
                    CustomDialogFragment successDialog = new CustomDialogFragment(getResources().getString(R.string.lrp_rewards_enroll_success_msg_title),
                            getResources().getString(R.string.lrp_rewards_enroll_success_msg), null, false, null,
                            null, null, null, null, false, null,
                            null, null, null,
                            getResources().getString(R.string.ok), null, null, -1);
                    successDialog.setCancelable(false);
                    successDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        }

                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialog) {
                            performRewardTokenRetrieval();
                        }
                    });
                    successDialog.show(getSupportFragmentManager(), "Success Response");
                } else {
                    // parseInt on a non-numeric code throws and lands in the catch below, which
                    // shows the generic invalid response dialog instead of the server description.
                    String responseCode = lrpResponse.getCommon().getResponseCode();
                    int responseCodeInt = Integer.parseInt(responseCode);
                    GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(responseCodeInt,
                            lrpResponse.getCommon().getResponseDescription(), null, getResources().getString(R.string.ok));
                    genericErrorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
                    genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                }
            } catch (Exception e) {
                GenericErrorDialogFragment genericErrorDialog = new GenericErrorDialogFragment(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE, null,
                        null, getResources().getString(R.string.ok));
                genericErrorDialog.setCustomDialogFragmentListener(doNothingErrorListener);
                genericErrorDialogCommit(genericErrorDialog, "Error on Response");
                // Shows the invalid response dialog with doNothingErrorListener, then passes the
                // raw result and exception to writeToCrashlytics.
                writeToCrashlytics(result, e);
            }
        }
    }

    /**
     * Reacts only to the login request code 1. Result 11 hides the login text, shows a success
     * snack bar and loads account details for the now-current account id. Result 12 finishes the
     * page. Any other result, such as backing out of login, leaves the page as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 11) {
                // Logged in
                rewardsNotLoggedInText.setVisibility(View.GONE);
                CustomSnackBar.setSnackBar((Activity) context, getResources().
                        getString(R.string.lrp_rewards_success_login_msg), false);
                performAccountDetailsRequest(GlobalOauthValues.getAccountId());
            } else if (resultCode == 12) {
                // Login fail
                finish();
            }
        }
    }
}
