/*
 * Drives a home-screen app widget that shows a device's account balance or data usage. Each
 * broadcast reaches onReceive, which calls onUpdate. onUpdate resets the layout, binds the Update
 * button back to this provider, and then either shows a setup layout or queues a device-validation
 * job for the default MIN/ESN. The job's callback, posted to the main thread, fills in the
 * nickname and status. For an active device it then queues a usage fetch, whose ResultReceiver
 * leads through parseBalanceResponse to updateUI. Static fields (views, appWidgetManager,
 * currWidgetId, bootCompleteEvent) hold the shared state, so every asynchronous step edits the
 * same RemoteViews and pushes it to the widget id stored last.
 */
package com.selnonia.generic.myaccountcommonui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.memory.LruCacheStringObjectPersister;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.intentservicejobs.ValidateDeviceJobIntentService;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.CustomerAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts both as the widget's AppWidgetProvider and as the listener passed to
 * ValidateDeviceJobIntentService, so validation results come back into this same object through
 * onRequestSuccess and onRequestFailure.
 */
public class MyAccountWidget extends AppWidgetProvider implements ValidateDeviceJobIntentService.ValidateDeviceResponseListner {
    /**
     * One RemoteViews shared by every instance and callback. onUpdate replaces it for each widget,
     * and every later method edits it in place, so changes reach the screen only when some step
     * calls updateAppWidget with it.
     */
    protected static RemoteViews views;
    /**
     * Ids from the latest onUpdate call; validateDeviceFailureViews puts them into the
     * Update-button intent it rebuilds.
     */
    protected int[] appWidgetIds;
    private final static String TAG = "MyAccountWidget";
    /**
     * Created lazily in onUpdate and handed to the validation job; onResposeSuccess removes
     * entries from it on failure paths. Android creates a fresh receiver instance for each
     * broadcast, so this field starts out null on every broadcast.
     */
    private CacheManager mCacheManager;
    /**
     * Application context saved by onUpdate; the callbacks and rendering methods all read it, so
     * onUpdate must have run on this instance first.
     */
    private Context mContext;
    /**
     * Nickname resolved in onResposeSuccess, used both for the on-widget label and as the Nickname
     * extra of the add-airtime intent.
     */
    private String deviceOrGroupNickName = "";
    /**
     * Static so the asynchronous callbacks, which run after onUpdate has returned, can still push
     * views.
     */
    private static AppWidgetManager appWidgetManager;
    private static ComponentName thisWidget;
    /**
     * Widget id that the callbacks push to. onUpdate overwrites it on each loop pass, so a
     * callback uses whatever id the last pass stored before the callback ran.
     */
    private static int currWidgetId;
    /**
     * Every section that hideOtherLayoutExcept toggles. There are eleven ids, and passing an id
     * that is not in this list hides all of them.
     */
    public final static int layoutIds[] = {R.id.data_title, R.id.as_of_date, R.id.balance_layout, R.id.usage_layout, R.id.nodata_layout, R.id.device_data_ll, R.id.plan_title, R.id.bucket_layout, R.id.hotspot_layout, R.id.device_bal_instruction_layout,R.id.home_internet_layout};
    /**
     * Divisor for unit steps: bytes divided by DATA_CONVERSION * DATA_CONVERSION (1,048,576) give
     * MB, and MB divided by 1024 give GB.
     */
    private static final int DATA_CONVERSION = 1024;
    /**
     * Set true by a BOOT_COMPLETED broadcast and false by updateActionFromApp. While it is true,
     * onUpdate first shows cached usage, and validateDeviceFailureViews keeps the retryable layout
     * even for unknown ids.
     */
    private static boolean bootCompleteEvent = false;
    protected static boolean dataUsage;


    /**
     * Rebuilds the base layout for every placed widget and starts validation for the default
     * device; real data appears only once the asynchronous callbacks finish. The loop walks the
     * ids from getAppWidgetIds, while the appWidgetIds argument only goes into the Update-button
     * intent.
     */
    @Override
    public void onUpdate (final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        mContext = context.getApplicationContext();
        MyAccountWidget.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;

        // Guarded so that a second onUpdate on the same instance keeps the cache already handed to
        // a running job. For ACTION_APPWIDGET_UPDATE both onReceive and super.onReceive call
        // onUpdate.
        if (mCacheManager == null) {
            mCacheManager = new CacheManager();
            // In-memory string persister with an LRU capacity argument of 500000. onResposeSuccess
            // later evicts responses from it, using its message argument as the key.
            LruCacheStringObjectPersister stringPersister = new LruCacheStringObjectPersister(500000);
            mCacheManager.addPersister(stringPersister);
        }

        // When CommonUIUtilities.checkToSkipClick() returns true, the method stops right after
        // cache setup, leaving every widget exactly as it was.
        if(CommonUIUtilities.checkToSkipClick()) {
            return;
        }

        // Get all ids
        thisWidget = new ComponentName(mContext, MyAccountWidget.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : allWidgetIds) {
            // Each widget starts from a fresh layout with every result section hidden, so balances
            // from an earlier run are not shown while validation is pending.
            views = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_widget);
            views.setViewVisibility(R.id.widget_toast_msg, View.GONE);
            views.setViewVisibility(R.id.widget_toast_msg_instructions, View.GONE);
            views.setViewVisibility(R.id.balance_layout, View.GONE);
            views.setViewVisibility(R.id.usage_layout, View.GONE);
            views.setViewVisibility(R.id.nodata_layout, View.GONE);
            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
            views.setViewVisibility(R.id.bucket_layout, View.GONE);
            views.setViewVisibility(R.id.add_airtime_button, View.GONE);
            views.setViewVisibility(R.id.update_button, View.VISIBLE);
            views.setViewVisibility(R.id.openinapp_button,View.GONE);
            views.setViewVisibility(R.id.home_internet_layout,View.GONE);
            views.setTextViewText(R.id.update_button, "Update");

            // Recorded before any asynchronous work starts, because the callbacks push to
            // currWidgetId rather than carrying the widget id with them.
            currWidgetId = widgetId;
            // The Update button re-sends ACTION_APPWIDGET_UPDATE to this provider. The
            // Manual_update extra lets onReceive log the tap as a usage-request event.
            Intent intent = new Intent(mContext.getApplicationContext(), MyAccountWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            intent.putExtra("Manual_update",true);
            PendingIntent pendingIntent;
            // From Android S a PendingIntent must declare its mutability. Both branches use
            // FLAG_IMMUTABLE, and older versions also get FLAG_UPDATE_CURRENT, so an existing
            // PendingIntent with request code 0 takes the new extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.update_button, pendingIntent);

            // After a reboot, usage cached for the default device is drawn straight away so the
            // widget is not blank while validation runs. updateUI pushes this interim state
            // itself.
            if(bootCompleteEvent) {
                String deviceEsn = UBIRetryJobIntentService.getDefaultDeviceKey(mContext);
                UBIGlobalResponse ubiGlobalResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(deviceEsn, mContext);
                if (ubiGlobalResponse != null) {
                    showProgress(true);
                    updateUI(ubiGlobalResponse, null);
                }
            }

            // No default available
            if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
                // Neither a default MIN nor a default ESN is stored. The setup layout therefore
                // replaces the shared views, and its button opens PreLaunchActivity.
                views = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.myaccount_widget_setup);
                Intent launchActivity = new Intent(mContext, PreLaunchActivity.class);
                PendingIntent pendingIntent1 ;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent1 = PendingIntent.getActivity(mContext, 0, launchActivity, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent1 = PendingIntent.getActivity(mContext, 0, launchActivity, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                views.setOnClickPendingIntent(R.id.setup_button, pendingIntent1);
                // Pushed immediately, because no callback follows on this path.
                appWidgetManager.updateAppWidget(widgetId, views);
            } else{
                // default is ESN, perform Validation call
                if (!CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
                    // When an ESN is stored it is sent together with the MIN; otherwise the
                    // request carries the MIN and a null ESN. The result arrives later through
                    // onRequestSuccess or onRequestFailure.
                    performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(), CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
                }
                //min only
                else {
                    performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(), null);
                }
            }
        }
    }

    /**
     * Entry point for every broadcast. It records whether the trigger was a boot or an in-app
     * update, logs manual taps, runs onUpdate for all placed widgets, and then hands the intent to
     * the superclass.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Only these two actions change bootCompleteEvent. Any other action leaves the earlier
        // value, which is static and so lasts as long as the process.
        if(intent.getAction().equals("updateActionFromApp")) {
            bootCompleteEvent = false;
        }else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            bootCompleteEvent = true;
        }
        if (intent.getBooleanExtra("Manual_update",false)) {
            MyAccountFirebaseLogs.setEventLogs("Usage_Request_Widget", "", "", "");
        }

        // onUpdate is called directly so that custom actions such as updateActionFromApp, which
        // AppWidgetProvider does not route by itself, still refresh the widget.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
            ComponentName cn = new ComponentName(context, MyAccountWidget.class);
            this.onUpdate(context, mgr, mgr.getAppWidgetIds(cn));
        } catch (Exception e) {
            // A failure here only sets the banner text on the shared views. Nothing is pushed, so
            // the text appears with the next updateAppWidget call.
            setWidgetToastMsg(context.getResources().getString(R.string.bi_error));
        }
        // For ACTION_APPWIDGET_UPDATE carrying widget ids, AppWidgetProvider.onReceive calls
        // onUpdate again, so such broadcasts run onUpdate twice.
        super.onReceive(context, intent);
    }

    /**
     * Runs when the first instance of the widget is placed. It only logs an event, and any
     * exception from the logging is caught and dropped so it does not escape the receiver.
     */
    @Override
    public void onEnabled(Context context) {
        try {
            MyAccountFirebaseLogs.setEventLogs("Widget Enabled", "", "", "");
        } catch (Exception ignore) {}
    }

    /**
     * Shows message in the banner of the current views. It does nothing while views is null and,
     * like the other setters here, leaves pushing to the caller.
     */
    public void setWidgetToastMsg(String message) {
        if (views != null) {
            views.setViewVisibility(R.id.widget_toast_msg, View.VISIBLE);
            views.setTextViewText(R.id.widget_toast_msg, message);
        }
    }

    /**
     * Shows the loading spinner. showData true also hides every result section and the banner;
     * false keeps any cached data already on screen. It only edits views and does not push.
     */
    public void showProgress(boolean showData) {
        LogInstrumentation.i(TAG,"in showProgress()");
        if (views != null) {
            if(showData) {
                views.setViewVisibility(R.id.balance_layout, View.GONE);
                views.setViewVisibility(R.id.usage_layout, View.GONE);
                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                views.setViewVisibility(R.id.widget_toast_msg, View.GONE);
            }
            try {
                // Announces the loading text to screen readers, since a RemoteViews spinner alone
                // tells them nothing. Any exception is swallowed so the spinner below is still
                // set.
                AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager.isEnabled()) {
                    AccessibilityEvent e = AccessibilityEvent.obtain();
                    e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    e.setClassName("");
                    e.getText().add(mContext.getString(R.string.wait_loading));
                    accessibilityManager.sendAccessibilityEvent(e);
                }
            } catch (Exception e) {}

            views.setViewVisibility(R.id.fetch_bal_progress, View.VISIBLE);
            views.setViewVisibility(R.id.add_airtime_button, View.GONE);
            views.setViewVisibility(R.id.update_button, View.VISIBLE);
            views.setViewVisibility(R.id.openinapp_button, View.GONE);
        }
    }

    /**
     * Hides only the spinner; callers pair it with content or with an error banner.
     */
    public void hideProgress() {
        if (views != null) {
            views.setViewVisibility(R.id.fetch_bal_progress, View.GONE);
        }
    }

    /**
     * Writes the MIN to the MyAccount.txt log and queues validation; the esn extra may be null.
     * This instance is passed as the listener, so the job's result comes back to onRequestSuccess
     * or onRequestFailure on this same object.
     */
    public void performValidateDeviceRequest(String min, String esn) {
        SelnoniaLogger logger = new SelnoniaLogger("MyAccount.txt");
        logger.add(TAG, "performValidateDeviceRequest", "min: " + min);
        logger.close();
        Intent payloadIntent = new Intent();
        payloadIntent.putExtra("min", min);
        payloadIntent.putExtra("esn", esn);

        ValidateDeviceJobIntentService.enqueueWork(mContext, payloadIntent, this, mCacheManager);
    }

    /*----------------------------------------------- Call Back Methods -----------------------------------------------------*/

    @Override
    public void onRequestFailure(Exception exception, String message) {

        // Posting to the main looper runs the view changes on the main thread, in order with the
        // usage ResultReceiver, which also uses the main looper.
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            public void run() {
                // Marks the account cache invalid, then shows the retryable not-available state
                // rather than the setup layout.
                CommonUIGlobalValues.isAccountCacheValid(false);
                validateDeviceFailureViews(false);
            }
        };
        mainThreadHandler.post(task);
    }


    /**
     * Same hand-off as the failure path: the JSON and its cache key are copied into final locals
     * and processed on the main thread by onResposeSuccess.
     */
    @Override
    public void onRequestSuccess(String response, String message) {

        final String result = response;
        final String cacheKeyAccount = message;
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            public void run() {
                onResposeSuccess(result, cacheKeyAccount);
            }
        };
        mainThreadHandler.post(task);

    }

    /**
     * Parses the validation JSON and picks the widget state: a retryable error, the setup layout
     * for unknown ids, a status banner, or a usage fetch for an active device. message is the key
     * under which the response is removed from mCacheManager on every failure path.
     */
    public void onResposeSuccess(String response, String message) {

        ObjectMapper mapper;
        SelnoniaLogger logger = new SelnoniaLogger("MyAccount.txt");
        if (response == null) {
            logger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
            CommonUIGlobalValues.isAccountCacheValid(false);
            validateDeviceFailureViews(false);
            return;
        } else {
            logger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
            mapper = new ObjectMapper();
            // Unknown JSON fields are ignored, so extra fields in the response do not make parsing
            // fail.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseValidatedDevice finalValidatedDeviceResponse = mapper.readValue(response.toString(), ResponseValidatedDevice.class);
                // A missing common block, or any response type other than SUCCESS, counts as a
                // failure. The cached response is evicted and the retryable error is shown.
                if (finalValidatedDeviceResponse.getCommon() == null || !finalValidatedDeviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    mCacheManager.removeDataFromCache(String.class, message);
                    if (finalValidatedDeviceResponse.getCommon() != null) {
                        logger.add("MyAccountWidget", " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + finalValidatedDeviceResponse.getCommon().getResponseType());
                    }
                    CommonUIGlobalValues.isAccountCacheValid(false);
                    validateDeviceFailureViews(false);
                } else {
                    // The response code must be an integer string. A non-numeric code throws and
                    // lands in the catch at the end, which treats it as a failure.
                    int errorCode = Integer.parseInt(finalValidatedDeviceResponse.getCommon().getResponseCode());
                    // Device-not-found and account-not-found mean the stored ids are wrong.
                    // validateDeviceFailureViews(true) then shows the setup layout, unless the run
                    // began at boot.
                    if (errorCode == GenericErrorDialogFragment.ERROR_10100_DEVICE_NOT_FOUND || errorCode == GenericErrorDialogFragment.ERROR_10200_ACCOUNT_NOT_FOUND) {
                        mCacheManager.removeDataFromCache(String.class, message);
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        validateDeviceFailureViews(true);
                    } else {
                        // validateValidatedDevice runs before any field is read. The validated ids
                        // are then stored globally, with the group id set only for grouped
                        // devices.
                        finalValidatedDeviceResponse.validateValidatedDevice();
                        CommonUIGlobalValues.DeviceIds deviceIds = new CommonUIGlobalValues.DeviceIds();
                        deviceIds.setDeviceMin(finalValidatedDeviceResponse.getResponse().getDeviceMin());
                        deviceIds.setDeviceEsn(finalValidatedDeviceResponse.getResponse().getDeviceEsn());
                        deviceIds.setDeviceNickName(finalValidatedDeviceResponse.getResponse().getDeviceNickName());
                        if (finalValidatedDeviceResponse.getResponse().isInGroup()) {
                            deviceIds.setDeviceGroupId(finalValidatedDeviceResponse.getResponse().getGroup().getGroupId());
                        }
                        CommonUIGlobalValues.setValidatedIds(deviceIds);

                        String lastDayService = finalValidatedDeviceResponse.getResponse().getLastDayService();
                        Device device = finalValidatedDeviceResponse.getResponse();
                        deviceOrGroupNickName = CommonUIUtilities.getNickname(device, device.isInGroup());
                        String newEsn = finalValidatedDeviceResponse.getResponse().getDeviceEsn();
                        String deviceMin = finalValidatedDeviceResponse.getResponse().getDeviceMin();
                        // Cached usage is looked up for the ESN just returned, not for the stored
                        // default.
                        UBIGlobalResponse ubiGlobalResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(newEsn, mContext);

                        // An empty nickname hides the label instead of leaving an empty line on
                        // the widget.
                        if (!deviceOrGroupNickName.isEmpty()) {
                            views.setViewVisibility(R.id.nick_name, View.VISIBLE);
                            views.setTextViewText(R.id.nick_name, deviceOrGroupNickName);
                        } else {
                            views.setViewVisibility(R.id.nick_name, View.GONE);
                        }
                        // formatServiceEndDate converts the end date from MM-dd-yyyy to
                        // MM/dd/yyyy. An empty date stays empty, leaving only the label and the
                        // newline.
                        String endDate = this.mContext.getString(R.string.service_end_date) + ":\n" + formatServiceEndDate(lastDayService);
                        views.setTextViewText(R.id.service_text1, endDate);
                        views.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, android.R.color.white));

                        // Cached usage is drawn only when the validated MIN equals the default
                        // MIN. A cached code of -1 marks an error, so the spinner is shown over
                        // cleared sections instead. showProgress(false) keeps the cached sections
                        // visible behind the spinner while fresh data loads.
                        if (deviceMin != null && deviceMin.equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin()) && ubiGlobalResponse != null) {
                            logger.add(getClass().toString(), "onResponseSuccess()", ubiGlobalResponse + "");
                            int code = Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode());
                            if (code != -1) {
                                showProgress(false);
                                updateUI(ubiGlobalResponse, finalValidatedDeviceResponse);
                            } else
                                showProgress(true);
                        } else {
                            showProgress(true);
                        }
                        // Grouped devices are judged by the group master's status and single
                        // devices by their own, so at most one of these two locals is assigned.
                        String masterEsnStatus = null;
                        String deviceStatus = null;
                        if (finalValidatedDeviceResponse.getResponse().isInGroup()) {
                            masterEsnStatus = finalValidatedDeviceResponse.getResponse().getGroup().getMasterEsnStatus();
                        } else {
                            deviceStatus = finalValidatedDeviceResponse.getResponse().getDeviceStatus();
                        }
                        String deviceType = finalValidatedDeviceResponse.getResponse().getDeviceType();
                        Sim sim = finalValidatedDeviceResponse.getResponse().getSim();
                        String carrierIccid = null;
                        if (sim != null) {
                            carrierIccid = sim.getIccid();
                        }

                        // Branches are tried in order and only the first match applies: token
                        // missing, inactive group, inactive device, hot flash, active device. When
                        // isTokenRONSPresent() is false the Update button is hidden as well,
                        // leaving only the login message.
                        if (!GlobalOauthValues.isTokenRONSPresent()) {
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            views.setViewVisibility(R.id.update_button, View.GONE);
                            hideProgress();
                            setWidgetToastMsg("My Account login required");

                        } else if (masterEsnStatus != null && !masterEsnStatus.equals("DEVICE_ACTIVE")) {
                            // For an inactive group master, usage_layout stays visible with
                            // whatever it last held, under the inactive-group banner.
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.add_airtime_button, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            hideProgress();
                            setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_group_error));
                        } else if (deviceStatus != null && !deviceStatus.equals("DEVICE_ACTIVE")) {
                            hideProgress();
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.add_airtime_button, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            if (deviceStatus.equals("DEVICE_NEW") || deviceStatus.equals("DEVICE_REFURBISH") || deviceStatus.equals("DEVICE_USED") || deviceStatus.equals("DEVICE_PASTDUE")) {
                                hideProgress();
                                setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_error));
                            } else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                                hideProgress();
                                setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_pending_error));
                            } else if (deviceStatus.equals("DEVICE_INACTIVE")) {
                                hideProgress();
                                setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_error));
                            }
                        } else if (deviceStatus != null && finalValidatedDeviceResponse.getResponse().getDeviceFlashMessage() != null && finalValidatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashHot()) {
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            hideProgress();
                            setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_hot_flash));
                            views.setViewVisibility(R.id.update_button, View.GONE);
                            views.setViewVisibility(R.id.openinapp_button, View.VISIBLE);

                            Intent accountActivityIntent = new Intent(mContext, HomeActivity.class);
                            PendingIntent pendingIntent ;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                pendingIntent = PendingIntent.getActivity(mContext, 0, accountActivityIntent, PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                pendingIntent = PendingIntent.getActivity(mContext, 0, accountActivityIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            views.setOnClickPendingIntent(R.id.openinapp_button, pendingIntent);
                        } else if (device != null && "DEVICE_ACTIVE".equals(device.getDeviceStatus())) {
                            UBIRetryJobIntentService.enqueueWork(mContext,
                                    CommonUIGlobalValues.getUbiCacheDuration(),
                                    CommonUIGlobalValues.getUbiRetryOneDelay(),
                                    CommonUIGlobalValues.getUbiRetryTwoDelay(),
                                    CommonUIGlobalValues.getUbiRetryThreeDelay(),
                                    CommonUIGlobalValues.getUbiRetryFourDelay(),
                                    CommonUIGlobalValues.getUbiRetryCount(),
                                    deviceMin, newEsn, newEsn, true, false, false, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                                        // The receiver's handler uses the main looper, so
                                        // parseBalanceResponse runs on the main thread, after this
                                        // method has already pushed the interim views.
                                        @Override
                                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                                            parseBalanceResponse(resultCode,resultData,finalValidatedDeviceResponse);
                                        }
                                    });
                        }

                        // Reached after every status branch above, the error ones included, so the
                        // add-airtime button is shown and bound in all of them.
                        views.setViewVisibility(R.id.add_airtime_button, View.VISIBLE);
                        // Opens the redemption flow with the nickname and entry point 1. Its data
                        // holder carries a single order item for this device, with purchase type
                        // PurchasePinCard.
                        Intent intent = new Intent(mContext, RedemptionPinFlowControlActivity.class);
                        intent.putExtra("Nickname", deviceOrGroupNickName);
                        intent.putExtra("PARENT_CLASS", "com.selnonia.generic.myaccountcommonui.activity.HomeActivity");
                        intent.putExtra("Calling_Activity", "Login_Activity");
                        intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
                        RedemptionRequestDataHolder dataHolder = new RedemptionRequestDataHolder();
                        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
                        RedemptionRequestOrderItem redemptionRequestOrderItem = new RedemptionRequestOrderItem();
                        redemptionRequestOrderItem.setDevice(finalValidatedDeviceResponse.getResponse());
                        orderItems.add(redemptionRequestOrderItem);
                        dataHolder.setOrderItems(orderItems);
                        dataHolder.setPurchaseType("PurchasePinCard");
                        intent.putExtra("DATA_HOLDER", dataHolder);
                        // Records which identifier was available: Min when the MIN is non-empty,
                        // otherwise Esn when the ESN is non-empty, otherwise no extra at all.
                        if (deviceMin != null && !deviceMin.isEmpty()) {
                            intent.putExtra("Entered MIN or ESN", "Min");
                        } else if (newEsn != null && !newEsn.isEmpty()) {
                            intent.putExtra("Entered MIN or ESN", "Esn");
                        }
                        // A random request code gives this PendingIntent its own identity, so its
                        // extras are not replaced by those of another add-airtime PendingIntent.
                        // Converting the int to a string and back yields the same value.
                        String appWidgetId = new Random().nextInt() + "";
                        PendingIntent pendingIntent ;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(mContext, Integer.parseInt(appWidgetId), intent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent = PendingIntent.getActivity(mContext, Integer.parseInt(appWidgetId), intent, PendingIntent.FLAG_IMMUTABLE |  PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        views.setOnClickPendingIntent(R.id.add_airtime_button, pendingIntent);
                        // Pushes the nickname, end date, banners and button bindings in one call.
                        // The usage result is pushed later by parseBalanceResponse.
                        appWidgetManager.updateAppWidget(currWidgetId, views);
                    }
                }
            } catch (Exception e) {
                // Any exception during parsing or rendering is handled like a failed response: the
                // cache is invalidated, the entry evicted, the error logged and the retryable
                // state shown.
                CommonUIGlobalValues.isAccountCacheValid(false);
                mCacheManager.removeDataFromCache(String.class, message);
                logger.add("MyAccountWidget", "onRequestSuccess", e.toString());
                validateDeviceFailureViews(false);
            }
        }
        logger.close();
    }

    /**
     * Shows a failure state and pushes it. isBadIds true without a boot event swaps in the setup
     * layout with a device-not-found text and a setup button to PreLaunchActivity. Every other
     * case keeps the current layout, shows the not-available banner and rebinds Update so the user
     * can retry.
     */
    public void validateDeviceFailureViews(boolean isBadIds) {

        if(bootCompleteEvent || !isBadIds) {
            views.setViewVisibility(R.id.add_airtime_button, View.GONE);
            // INVISIBLE rather than GONE keeps the title row's space, so the layout does not shift
            // under the banner.
            views.setViewVisibility(R.id.title_date_layout, View.INVISIBLE);
            views.setViewVisibility(R.id.usage_layout, View.GONE);
            views.setViewVisibility(R.id.nodata_layout, View.GONE);
            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
            views.setViewVisibility(R.id.bucket_layout, View.GONE);
            setWidgetToastMsg(mContext.getResources().getString(R.string.not_available));
            views.setViewVisibility(R.id.widget_toast_msg_instructions, View.INVISIBLE);
            // Rebinds the Update button with the same broadcast built in onUpdate, carrying the
            // ids stored by the last onUpdate.
            Intent intent = new Intent(mContext, MyAccountWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            intent.putExtra("Manual_update",true);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            views.setOnClickPendingIntent(R.id.update_button, pendingIntent);
            appWidgetManager.updateAppWidget(currWidgetId, views);
        } else{
            // The setup layout fully replaces the shared views, so any later edits in this run
            // apply to the setup layout.
            views = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.myaccount_widget_setup);
            views.setTextViewText(R.id.setup_text, mContext.getResources().getString(R.string.device_not_found_in_account));
            Intent intent = new Intent(mContext, PreLaunchActivity.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            views.setOnClickPendingIntent(R.id.setup_button, pendingIntent);
            appWidgetManager.updateAppWidget(currWidgetId, views);
        }
    }

    /**
     * data is the ResultReceiver result code. MSG_ERROR means the balance fetch failed and shows the
     * config-specific error text rather than the default one.
     */
    public void parseBalanceResponse(int data, Bundle resultData, ResponseValidatedDevice finalValidatedDeviceResponse){
        // The fetch result is read from the ResponseUbiData parcelable. It is passed on even for
        // MSG_ERROR, so showErrorMessage can read its display config.
        UBIGlobalResponse ubiResponse = resultData.getParcelable("ResponseUbiData");
        // The spinner is hidden before either branch, so neither outcome leaves it running.
        hideProgress();
        if (data == UBIRetryJobIntentService.MSG_ERROR) {
            showErrorMessage(ubiResponse, false,finalValidatedDeviceResponse);
        } else {
            updateUI(ubiResponse,finalValidatedDeviceResponse);
        }
        // updateUI already pushes as its last step. This push also covers the error branch,
        // because showErrorMessage itself does not push.
        appWidgetManager.updateAppWidget(currWidgetId, views);
    }

    /**
     * Renders one usage response into views and always pushes at the end. A response code of -1
     * shows the default error. Otherwise the first product of the first customer account supplies
     * the service plan and the data add-on, and the display config id picks the layout to fill.
     * Any exception while reading or parsing ends in the default error message, which hides all
     * result sections.
     */
    private void updateUI(UBIGlobalResponse ubiGlobalResponse, ResponseValidatedDevice validateDevice) {
        int responseCode = -1;
        try {
            responseCode = Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode());
            if (responseCode == -1) {
                showErrorMessage(ubiGlobalResponse,true,validateDevice);
            } else {
                // Clears banners left by an earlier error, so fresh data is not shown under an old
                // message.
                views.setViewVisibility(R.id.widget_toast_msg, View.GONE);
                views.setViewVisibility(R.id.widget_toast_msg_instructions, View.GONE);
                RelatedService relatedServiceAddon = null;
                RelatedService relatedServiceSP = null;
                boolean dataAddOn = false;

                CustomerAccount customerAccount = ubiGlobalResponse.getResponse().getCustomerAccount().get(0);
                List<Product> productsList = customerAccount.getService().getProducts();
                Product product = productsList.get(0);
                try {
                    List<RelatedService> relatedServices = product.getRelatedServices();

                    // When several related services share a category, the last one wins. A
                    // SERVICE_PLAN entry is never also taken as the add-on, because of the
                    // continue.
                    for (RelatedService relatedService : relatedServices) {
                        //Checking for servicePlan and Addon
                        if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory())) {
                            relatedServiceSP = relatedService;
                            continue;
                        }
                        if ("DATA_ADDON".equalsIgnoreCase(relatedService.getCategory())) {
                            relatedServiceAddon = relatedService;
                            dataAddOn = true;
                        }
                    }
                    // With no SERVICE_PLAN service, relatedServiceSP is still null, so this line
                    // throws and the catch shows the default error.
                    List<ServiceCharacteristic> serviceCharacteristics = relatedServiceSP.getServiceCharacteristics();
                    String biStatus = "";
                    // BI_STATUS must equal Completed, in any letter case, before balances are
                    // shown. A missing characteristic leaves an empty string, which also counts as
                    // not completed and gives the config-specific error.
                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics) {
                        if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                            biStatus = serviceCharacteristic.getValue();
                        }
                    }

                    if(biStatus == null || !biStatus.equalsIgnoreCase("Completed")){
                        showErrorMessage(ubiGlobalResponse, false, validateDevice);
                    } else {
                        views.setViewVisibility(R.id.title_date_layout, View.VISIBLE);
                        // The pattern ####0.00 always gives at least one integer digit and exactly
                        // two decimals in the localized format; for example, 1.5 becomes 1.50.
                        DecimalFormat decimalFormat = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");
                        String displayConfigId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();
                        // A null displayConfigId makes the switch throw, and the catch turns that
                        // into the default error. Unlisted ids reach the default branch and its
                        // config-specific error.
                        switch (displayConfigId) {
                            case "1004":
                            case "1005":
                            case "1015":
                            case "1016":
                            case "1017":
                            case "1023":
                                // Balance-card configs put text, minutes and data in
                                // balance_layout. Their colors are reset to black first, so
                                // warning colors from an earlier run do not stay.
                                views.setViewVisibility(R.id.usage_layout, View.GONE);
                                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                                views.setViewVisibility(R.id.balance_layout, View.VISIBLE);
                                views.setViewVisibility(R.id.data_title, View.VISIBLE);
                                views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                                views.setViewVisibility(R.id.declaimer, View.GONE);
                                views.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.Verizon_Black));
                                views.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.Verizon_Black));
                                views.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.Verizon_Black));

                                String remainingUnlimitedUS = mContext.getResources().getString(R.string.unlimited);
                                String expirationDate = "";
                                String dataBalance = "--";
                                String voiceBalance = "--";
                                String smsBalance = "--";

                                // For these four configs a missing characteristic shows 0 instead
                                // of --, and the lower-case unlimited string is used.
                                if(displayConfigId.equalsIgnoreCase("1015")
                                        || displayConfigId.equalsIgnoreCase("1016")
                                        || displayConfigId.equalsIgnoreCase("1017")
                                        || displayConfigId.equalsIgnoreCase("1023")){
                                    dataBalance = "0";
                                    voiceBalance = "0";
                                    smsBalance = "0";
                                    remainingUnlimitedUS = mContext.getResources().getString(R.string.unlimited_small);
                                }

                                // The title is the balance-summary label only for 1004 and 1005;
                                // the other balance-card configs use the current-plan label.
                                if (!displayConfigId.equalsIgnoreCase("1004") && !displayConfigId.equalsIgnoreCase("1005")) {
                                    views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_current_plan));
                                } else {
                                    views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                                }
                                views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());

                                // 1016 shows the disclaimer, hides the end date and makes
                                // show_more_text open HomeActivity. That binding is pushed at
                                // once, before the balances are read.
                                if (displayConfigId.equalsIgnoreCase("1016")) {
                                    views.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                    views.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                    Intent intent = new Intent(mContext, HomeActivity.class);
                                    PendingIntent pendingIntent;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    } else {
                                        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                    }
                                    views.setOnClickPendingIntent(R.id.show_more_text, pendingIntent);
                                    appWidgetManager.updateAppWidget(currWidgetId, views);

                                    List<ServiceCharacteristic> serviceCharacteristicList = relatedServiceSP.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristicList){
                                        if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            dataBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                // Byte values become MB; for example, 3,221,225,472
                                                // bytes / 1,048,576 = 3072.0 MB, which later shows
                                                // as 3 GB.
                                                dataBalance = (Double.parseDouble(dataBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                        if ("VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            voiceBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            smsBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            expirationDate = serviceCharacteristic.getValue();
                                        }
                                    }

                                } else if(displayConfigId.equalsIgnoreCase("1023")){
                                    // 1023 reads the TRL_UNL_ keys for data, voice and SMS, and
                                    // takes its expiration date from UNL_DATA_EXPIRATION_DATE.
                                    views.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                    views.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                    Intent intent = new Intent(mContext, HomeActivity.class);
                                    PendingIntent pendingIntent;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                    } else {
                                        pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                    }
                                    views.setOnClickPendingIntent(R.id.show_more_text, pendingIntent);
                                    appWidgetManager.updateAppWidget(currWidgetId, views);

                                    List<ServiceCharacteristic> serviceCharacteristicList = relatedServiceSP.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristicList){
                                        if ("TRL_UNL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            dataBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                dataBalance = (Double.parseDouble(dataBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                        if ("TRL_UNL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            voiceBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("TRL_UNL_SMS_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            smsBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("INT_ROAMING_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            String roamDataBalance = serviceCharacteristic.getValue();
                                            if("bytes".equalsIgnoreCase(serviceCharacteristic.getValueType())) {
                                                double bus = Double.parseDouble(roamDataBalance)/DATA_CONVERSION/DATA_CONVERSION/DATA_CONVERSION;
                                                String roamData = String.valueOf(bus);
                                            }
                                        }
                                        if ("TETHERED_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            String tetherData = serviceCharacteristic.getValue();
                                            if("bytes".equalsIgnoreCase(serviceCharacteristic.getValueType())) {
                                                double bus = Double.parseDouble(tetherData)/DATA_CONVERSION/DATA_CONVERSION/DATA_CONVERSION;
                                                tetherData = String.valueOf(bus);
                                            }
                                        }
                                        if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            expirationDate = serviceCharacteristic.getValue();
                                        }
                                    }

                                }else if (displayConfigId.equalsIgnoreCase("1015") || displayConfigId.equalsIgnoreCase("1017")){
                                    // 1015 and 1017 read the UNL_ keys and take the date from
                                    // UNL_PLAN_EXPIRATION_DATE. Only 1015 gets the disclaimer and
                                    // the show-more link.
                                    if (displayConfigId.equalsIgnoreCase("1015")) {
                                        views.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                        Intent intent = new Intent(mContext, HomeActivity.class);
                                        PendingIntent pendingIntent;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                                        } else {
                                            pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        }
                                        views.setOnClickPendingIntent(R.id.show_more_text, pendingIntent);
                                        appWidgetManager.updateAppWidget(currWidgetId, views);
                                    }
                                    List<ServiceCharacteristic> serviceCharacteristicList = relatedServiceSP.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristicList){
                                        if ("UNL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            dataBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                dataBalance = (Double.parseDouble(dataBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                        if ("UNL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            voiceBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("UNL_TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            smsBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("UNL_PLAN_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            expirationDate = serviceCharacteristic.getValue();
                                        }
                                    }
                                }else {
                                    // The remaining configs of this group, 1004 and 1005, read the
                                    // TOTAL_ keys.
                                    List<ServiceCharacteristic> serviceCharacteristicList = relatedServiceSP.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristicList){
                                        if ("TOTAL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            dataBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                dataBalance = (Double.parseDouble(dataBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                        if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            voiceBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("TOTAL_TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            smsBalance = serviceCharacteristic.getValue();
                                        }
                                        if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            expirationDate = serviceCharacteristic.getValue();
                                        }
                                    }
                                }

                                // The expiration line is set only for 1015, and only when a date
                                // was found; otherwise that line is hidden.
                                if(displayConfigId.equalsIgnoreCase("1015")){
                                    if (!expirationDate.isEmpty()) {
                                        views.setViewVisibility(R.id.current_plan_service_end_date, View.VISIBLE);
                                        views.setTextViewText(R.id.current_plan_service_end_date, mContext.getString(R.string.expiration_date).concat(" ").concat(expirationDate));
                                        views.setTextViewText(R.id.current_plan_service_end_date, mContext.getString(R.string.expiration_date).concat(" ").concat(expirationDate));
                                    } else {
                                        views.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                    }
                                }

                                // Warning colors apply only to 1004 and 1005. With, say, a low
                                // threshold of 500 and a very-low threshold of 100, 250 MB turns
                                // yellow and 50 MB turns red; above 500 the value stays black.
                                if (!dataBalance.isEmpty() && !dataBalance.equals("--") && !displayConfigId.equalsIgnoreCase("1016") && !displayConfigId.equalsIgnoreCase("1015") && !displayConfigId.equalsIgnoreCase("1023") && !displayConfigId.equalsIgnoreCase("1017")) {
                                    if (Double.parseDouble(dataBalance) <= CommonUIGlobalValues.getDataLowThreshold()) {
                                        if (Double.parseDouble(dataBalance) <= CommonUIGlobalValues.getDataVeryLowThreshold()) {
                                            views.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                        } else {
                                            views.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                }
                                // The SMS count shows as a truncated integer when it is numeric
                                // and under 99999; for example, 123.7 shows as 123. Values of
                                // 99999 or more, or non-numbers, show the unlimited text. A value
                                // of -- leaves the layout's text untouched.
                                if (!smsBalance.isEmpty() && !smsBalance.equals("--")) {
                                    if (!displayConfigId.equalsIgnoreCase("1016") && !displayConfigId.equalsIgnoreCase("1015") && !displayConfigId.equalsIgnoreCase("1023") && !displayConfigId.equalsIgnoreCase("1017")) {
                                        if ((int) Double.parseDouble(smsBalance) <= CommonUIGlobalValues.getSMSLowThreshold()) {
                                            if ((int) Double.parseDouble(smsBalance) <= CommonUIGlobalValues.getSMSVeryLowThreshold()) {
                                                views.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                            } else {
                                                views.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                            }
                                        }
                                    }
                                    if (isNumeric(smsBalance) && (long) Double.parseDouble(smsBalance) < Long.parseLong("99999")) {
                                        views.setTextViewText(R.id.texts_bal, String.valueOf((int) Double.parseDouble(smsBalance)));
                                    } else {
                                        views.setTextViewText(R.id.texts_bal, remainingUnlimitedUS);
                                    }
                                }
                                // Voice follows the same rules with a cut-off of 50000. Threshold
                                // checks compare the value truncated to a long.
                                if (!voiceBalance.isEmpty() && !voiceBalance.equals("--")) {
                                    if (!displayConfigId.equalsIgnoreCase("1016") && !displayConfigId.equalsIgnoreCase("1015") && !displayConfigId.equalsIgnoreCase("1023") && !displayConfigId.equalsIgnoreCase("1017")) {
                                        if ((long) Double.parseDouble(voiceBalance) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                                            if ((long) Double.parseDouble(voiceBalance) <= CommonUIGlobalValues.getMinutesVeryLowThreshold()) {
                                                views.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                            } else {
                                                views.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                            }
                                        }
                                    }
                                    if (isNumeric(voiceBalance) && (long) Double.parseDouble(voiceBalance) < Long.parseLong("50000")) {
                                        views.setTextViewText(R.id.minute_bal, String.valueOf((int) Double.parseDouble(voiceBalance)));
                                    } else {
                                        views.setTextViewText(R.id.minute_bal, remainingUnlimitedUS);
                                    }
                                }
                                // Data at or above UNLIMITED_DATA, or non-numeric data, shows
                                // unlimited. Otherwise 1024 MB or more shows in GB, with the
                                // fraction dropped when whole: 2048 shows 2 and 1536 shows 1.5 via
                                // formatDecimalValue. Less than 1024 shows in MB.
                                if (!dataBalance.isEmpty() && !dataBalance.equals("--")) {
                                    if (!isNumeric(dataBalance) || Double.parseDouble(dataBalance) >= Double.parseDouble(UBIRetryJobIntentService.UNLIMITED_DATA)) {
                                        views.setTextViewText(R.id.data_bal, remainingUnlimitedUS);
                                    } else {
                                        if (dataBalance != null && Float.parseFloat(dataBalance) >= 1024.0F) {
                                            double remainingBalanceInGB = Double.valueOf(CommonUIUtilities.formatDecimalValue(Double.valueOf(dataBalance) / 1024));//Convert from MB to GB
                                            if (remainingBalanceInGB % 1.0 == 0) {
                                                views.setTextViewText(R.id.data_bal, String.valueOf((int) remainingBalanceInGB));
                                            } else {
                                                views.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(remainingBalanceInGB));
                                            }
                                            views.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_gb));
                                        } else if (dataBalance != null && Float.parseFloat(dataBalance) < 1024.0F) {
                                            views.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(Double.parseDouble(dataBalance)));
                                            views.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_mb));
                                        }
                                    }
                                }
                                break;
                            // 1019 shows only the home-internet section.
                            case "1019":
                                views.setViewVisibility(R.id.data_title, View.GONE);
                                views.setViewVisibility(R.id.as_of_date, View.GONE);
                                views.setViewVisibility(R.id.balance_layout, View.GONE);
                                views.setViewVisibility(R.id.usage_layout, View.GONE);
                                views.setViewVisibility(R.id.device_data_ll, View.GONE);
                                views.setViewVisibility(R.id.plan_title, View.GONE);
                                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                                views.setViewVisibility(R.id.home_internet_layout, View.VISIBLE);
                                break;
                            case "1001":
                            case "1012":
                            case "1014":
                                // Usage-bar configs take the plan limit from the SERVICE_PLAN_DATA
                                // specification, converted from bytes to MB by whole-number long
                                // division, so a limit below 1 MB becomes 0.
                                long planDataLimit = 0;

                                List<ServiceSpecification> serviceSpecifications = relatedServiceSP.getServiceSpecification();
                                for (ServiceSpecification serviceSpecification : serviceSpecifications) {
                                    if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName())) {
                                        planDataLimit = Long.parseLong(serviceSpecification.getValue());
                                        if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                            planDataLimit = planDataLimit / (DATA_CONVERSION * DATA_CONVERSION);
                                    }
                                }

                                String serviceUsage = "--";
                                String planDataBalance = "--";
                                double planDbalance = 0;
                                // SERVICE_PLAN_DATA_USAGE becomes the used amount in MB. If it is
                                // missing, serviceUsage stays -- and parsing it below throws into
                                // the default error.
                                List<ServiceCharacteristic> serviceCharacteristics1 = relatedServiceSP.getServiceCharacteristics();
                                for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics1) {
                                    if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        serviceUsage = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            serviceUsage = (Double.parseDouble(serviceUsage) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                    }
                                    if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        planDataBalance = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            planDbalance = Double.parseDouble(planDataBalance);
                                    }
                                }

                                String addonBalance = "";
                                // The add-on balance is read only when a DATA_ADDON service was
                                // found.
                                if (dataAddOn) {
                                    List<ServiceCharacteristic> serviceCharacteristics2 = relatedServiceAddon.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics2) {
                                        if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            addonBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                addonBalance = (Double.parseDouble(addonBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                    }
                                }

                                views.setViewVisibility(R.id.data_title, View.GONE);
                                views.setViewVisibility(R.id.as_of_date, View.GONE);
                                views.setViewVisibility(R.id.balance_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                                views.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                                views.setViewVisibility(R.id.device_data_ll, View.VISIBLE);
                                views.setViewVisibility(R.id.plan_title, View.VISIBLE);
                                int percentUsed = 0;

                                // Percentage used: for example, 1536 MB of a 5120 MB plan gives
                                // 30. A zero limit skips the division and leaves 0.
                                if (planDataLimit != 0)
                                    percentUsed = (int) (((Double.parseDouble(serviceUsage)) * 100) / planDataLimit);

                                // A used amount of 1024 MB or more shows in GB: 1536 MB becomes
                                // 1.50 through decimalFormat, then 1.5 through Double.valueOf. The
                                // content description replaces slashes with spaces for screen
                                // readers.
                                if (Double.parseDouble(serviceUsage) >= DATA_CONVERSION) {
                                    Double dataGB = Double.valueOf(decimalFormat.format(Double.valueOf(serviceUsage) / DATA_CONVERSION));
                                    views.setTextViewText(R.id.used_data, String.format(mContext.getString(R.string.gb_used), String.valueOf(dataGB)));
                                    views.setContentDescription(R.id.used_data, String.valueOf(dataGB).replace("/", " ") + mContext.getString(R.string.gb_used_of));
                                } else {
                                    String dataMB = String.format(mContext.getResources().getString(R.string.mb_used), String.valueOf(decimalFormat.format(Double.parseDouble(serviceUsage))));
                                    views.setTextViewText(R.id.used_data, dataMB);
                                    views.setContentDescription(R.id.used_data, serviceUsage.replace("/", " ") + mContext.getResources().getString(R.string.mb_used_of));
                                }

                                // The plan limit uses the same MB/GB split, dividing by 1024.0 so
                                // the GB value keeps its fraction.
                                if (planDataLimit >= DATA_CONVERSION) {
                                    Double planDataLimitGB = Double.valueOf(decimalFormat.format(planDataLimit / 1024.0));
                                    views.setTextViewText(R.id.data_remaining, String.format(mContext.getString(R.string.balance_gb), String.valueOf(planDataLimitGB)));
                                } else {
                                    String planDataLimitMB = String.format(mContext.getResources().getString(R.string.balance_mb), String.valueOf(decimalFormat.format(planDataLimit)));
                                    views.setTextViewText(R.id.data_remaining, planDataLimitMB);
                                }
                                String planTitle = mContext.getResources().getString(R.string.plantype_high_speed_data_usage);
                                // Configs 1014 and 1012, or one specific brand value, use the
                                // plan-data-balance title instead of the high-speed usage title.
                                if("1014".equals(displayConfigId) || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || "1012".equals(displayConfigId)){
                                    planTitle = mContext.getString(R.string.plan_data_balance);
                                }

                                // Unlimited plans have no real limit, so the bar is scaled to
                                // 40960 MB and capped at 50: 10240 MB used gives 25, and anything
                                // over 20480 MB gives 50. The remaining-data text becomes the
                                // unlimited label.
                                if (planDataLimit >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA)) {
                                    int usage = 0;
                                    if (Double.parseDouble(serviceUsage) > 20480) {
                                        usage = 50;
                                    } else {
                                        usage = (int) (((Double.parseDouble(serviceUsage)) * 100) / 40960);
                                    }
                                    percentUsed = usage;
                                    views.setTextViewText(R.id.data_remaining, mContext.getResources().getString(R.string.unlimited_data));
                                } else if (planDataLimit == 0) {
                                    percentUsed = 0;
                                }
                                views.setProgressBar(R.id.data_progress, 100, percentUsed, false);
                                views.setViewVisibility(R.id.data_progress, View.VISIBLE);

                                // The plan end date is reformatted from MM-dd-yyyy to MM/dd/yyyy
                                // when a validation response is present and carries one.
                                SimpleDateFormat fromFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                                SimpleDateFormat toFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                                String currPlanEndDate = null;
                                if (validateDevice != null && validateDevice.getResponse().getCurrentPlanEndDate() != null) {
                                    currPlanEndDate = CommonUIUtilities.ReformatDate(validateDevice.getResponse().getCurrentPlanEndDate(), fromFormat, toFormat);
                                }

                                views.setTextViewText(R.id.service_end_date, mContext.getString(R.string.expiration_date) + currPlanEndDate);
                                views.setTextViewText(R.id.plan_title, planTitle);
                                views.setTextViewText(R.id.updated, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                                // The add-on balance shows in GB from 1024 MB up and in MB below
                                // that, both through decimalFormat.
                                if (dataAddOn) {
                                    views.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                    if (Double.parseDouble(addonBalance) >= DATA_CONVERSION) {
                                        Double addonDataGB = Double.valueOf(decimalFormat.format(Double.valueOf(addonBalance) / DATA_CONVERSION));
                                        views.setTextViewText(R.id.data_add_on_value, addonDataGB + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                    } else {
                                        views.setTextViewText(R.id.data_add_on_value, decimalFormat.format(Double.parseDouble(addonBalance)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                    }
                                } else {
                                    views.setViewVisibility(R.id.data_add_on_layout, View.GONE);
                                }
                                break;
                            // 1011 shows only the add-on balance inside usage_layout, with the
                            // plan usage row and title hidden.
                            case "1011":
                                String addonOnlyBalance = "";
                                if (dataAddOn) {
                                    List<ServiceCharacteristic> addonCharacteristics = relatedServiceAddon.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : addonCharacteristics) {
                                        if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            addonOnlyBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                addonOnlyBalance = (Double.parseDouble(addonOnlyBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                    }
                                }
                                views.setViewVisibility(R.id.data_title, View.GONE);
                                views.setViewVisibility(R.id.as_of_date, View.GONE);
                                views.setViewVisibility(R.id.balance_layout, View.GONE);
                                views.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                                views.setViewVisibility(R.id.device_data_ll, View.GONE);
                                views.setViewVisibility(R.id.plan_title, View.GONE);
                                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                                if (dataAddOn) {
                                    views.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                    if (Double.parseDouble(addonOnlyBalance) >= DATA_CONVERSION) {
                                        Double addonOnlyGB = Double.valueOf(decimalFormat.format(Double.valueOf(addonOnlyBalance) / DATA_CONVERSION));
                                        views.setTextViewText(R.id.data_add_on_value, addonOnlyGB + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                    } else {
                                        views.setTextViewText(R.id.data_add_on_value, decimalFormat.format(Double.parseDouble(addonOnlyBalance)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                    }
                                }
                                break;
                            // 1013 shows only the no-data section.
                            case "1013":
                                views.setViewVisibility(R.id.data_title, View.GONE);
                                views.setViewVisibility(R.id.as_of_date, View.GONE);
                                views.setViewVisibility(R.id.balance_layout, View.GONE);
                                views.setViewVisibility(R.id.usage_layout, View.GONE);
                                views.setViewVisibility(R.id.nodata_layout, View.VISIBLE);
                                views.setViewVisibility(R.id.device_data_ll, View.GONE);
                                views.setViewVisibility(R.id.plan_title, View.GONE);
                                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                                break;
                            // 1006 shows the voice bucket from TOTAL_VOICE_BALANCE, using the same
                            // warning colors and 50000-minute unlimited cut-off as the balance
                            // cards. A missing value leaves the bucket text as it was.
                            case "1006":
                                String voiceBucketBalance = "--";
                                List<ServiceCharacteristic> voiceCharacteristics = relatedServiceSP.getServiceCharacteristics();
                                for (ServiceCharacteristic serviceCharacteristic : voiceCharacteristics) {
                                    if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        voiceBucketBalance = serviceCharacteristic.getValue();
                                    }
                                }
                                views.setViewVisibility(R.id.data_title, View.VISIBLE);
                                views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                                views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                                views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                                views.setViewVisibility(R.id.bucket_layout, View.VISIBLE);
                                views.setViewVisibility(R.id.balance_layout, View.GONE);
                                views.setViewVisibility(R.id.usage_layout, View.GONE);
                                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                                if (!voiceBucketBalance.isEmpty() && !voiceBucketBalance.equals("--")) {
                                    if ((long) Double.parseDouble(voiceBucketBalance) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                                        if ((long) Double.parseDouble(voiceBucketBalance) <= CommonUIGlobalValues.getMinutesVeryLowThreshold()) {
                                            views.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext, R.color.color_Error));
                                        } else {
                                            views.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                    if ((long) Double.parseDouble(voiceBucketBalance) < Long.parseLong("50000")) {
                                        views.setTextViewText(R.id.minute_usage_text, String.valueOf((int) Double.parseDouble(voiceBucketBalance)));
                                    } else {
                                        views.setTextViewText(R.id.minute_usage_text, mContext.getResources().getString(R.string.unlimited));
                                    }
                                }
                                break;
                            // 1003 is the hotspot view. The title/date row is hidden, and the plan
                            // and tethered figures are gathered, each converted from bytes to MB
                            // when its value type says bytes.
                            case "1003":
                                views.setViewVisibility(R.id.title_date_layout, View.GONE);
                                long hotspotPlanDataLimit = 0;
                                List<ServiceSpecification> hotspotSpecifications = relatedServiceSP.getServiceSpecification();
                                for (ServiceSpecification serviceSpecification : hotspotSpecifications) {
                                    if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName())) {
                                        hotspotPlanDataLimit = Long.parseLong(serviceSpecification.getValue());
                                        if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                            hotspotPlanDataLimit = hotspotPlanDataLimit / (DATA_CONVERSION * DATA_CONVERSION);
                                    }
                                }

                                String hotspotServiceUsage = "--";
                                String hotspotDataBalance = "--";
                                String tetheredUsage = "--";
                                String tetheredBalance = "--";
                                long tetheredDataLimit = 0;
                                List<ServiceCharacteristic> hotspotCharacteristics = relatedServiceSP.getServiceCharacteristics();
                                for (ServiceCharacteristic serviceCharacteristic : hotspotCharacteristics) {
                                    if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        hotspotServiceUsage = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            hotspotServiceUsage = (Double.parseDouble(hotspotServiceUsage) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                    }
                                    if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        hotspotDataBalance = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            hotspotDataBalance = (Double.parseDouble(hotspotDataBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                    }
                                    if ("TETHERED_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        tetheredUsage = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            tetheredUsage = (Double.parseDouble(tetheredUsage) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                    }
                                    if ("TETHERED_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        tetheredBalance = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            tetheredBalance = (Double.parseDouble(tetheredBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                    }
                                    if ("TETHERED_DATA".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        tetheredDataLimit = Long.parseLong(serviceCharacteristic.getValue());
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            tetheredDataLimit = tetheredDataLimit / (DATA_CONVERSION * DATA_CONVERSION);
                                    }
                                }

                                String hotspotAddonBalance = "";
                                if (dataAddOn) {
                                    List<ServiceCharacteristic> hotspotAddonCharacteristics = relatedServiceAddon.getServiceCharacteristics();
                                    for (ServiceCharacteristic serviceCharacteristic : hotspotAddonCharacteristics) {
                                        if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                            hotspotAddonBalance = serviceCharacteristic.getValue();
                                            if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                                hotspotAddonBalance = (Double.parseDouble(hotspotAddonBalance) / (DATA_CONVERSION * DATA_CONVERSION)) + "";
                                            }
                                        }
                                    }
                                }

                                views.setViewVisibility(R.id.data_title, View.VISIBLE);
                                views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                                views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_data_summary));
                                views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                                views.setViewVisibility(R.id.balance_layout, View.GONE);
                                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                                views.setViewVisibility(R.id.usage_layout, View.GONE);
                                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                                views.setViewVisibility(R.id.hotspot_layout, View.VISIBLE);
                                // Separate plan and hotspot sections appear only when a tethered
                                // limit exists and the brand matches one specific value; the
                                // add-on then goes under the hotspot section. Otherwise only the
                                // service section is filled, and it takes the add-on.
                                if (tetheredDataLimit != 0 && GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                                    // Service plan data and hotspot data are shown separately
                                    views.setViewVisibility(R.id.hotspot_main_layout, View.VISIBLE);
                                    setHotspotData(false, hotspotPlanDataLimit, hotspotServiceUsage, decimalFormat, hotspotDataBalance, validateDevice, false, null, ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                                    setHotspotData(true, tetheredDataLimit, tetheredUsage, decimalFormat, tetheredBalance, validateDevice, dataAddOn, hotspotAddonBalance, ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                                } else {
                                    views.setViewVisibility(R.id.hotspot_main_layout, View.GONE);
                                    String balanceUpdatedOn = ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn();
                                    setHotspotData(false, hotspotPlanDataLimit, hotspotServiceUsage, decimalFormat, hotspotDataBalance, validateDevice, dataAddOn, hotspotAddonBalance, balanceUpdatedOn);
                                }
                                break;
                            // 1008 hides every other section and shows balance instructions for
                            // the validated device.
                            case "1008":
                                hideOtherLayoutExcept(R.id.device_bal_instruction_layout);
                                hideProgress();
                                setBalanceInstructions(validateDevice.getResponse(), displayConfigId);
                                break;
                            // Unknown configs get the config-specific error. For ids not listed in
                            // showErrorMessage, that means the generic second line.
                            default:
                                showErrorMessage(ubiGlobalResponse, false, validateDevice);
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any parsing failure while rendering shows the default error message.
                    showErrorMessage(ubiGlobalResponse, true, validateDevice);
                }
            }
        } catch (Exception e) {
            // Reached when the response or its status is missing, or when the response code is not
            // an integer.
            showErrorMessage(ubiGlobalResponse, true,validateDevice);
        }
        // Pushed in every case, so both rendered data and error states reach the widget.
        appWidgetManager.updateAppWidget(currWidgetId, views);
    }

    /**
     * Fills the two instruction lines. The first defaults to the service-expiry message, with the
     * plan end date reformatted to MM/dd/yyyy or left empty when none is given. 1007 and unknown
     * ids replace it with the usage instructions. 1008, 1009 and 1010 add an HTML second line, and
     * unknown ids hide it. updateUI calls this only from its 1008 case.
     */
    private void setBalanceInstructions(Device response, String displayConfigId) {
        String instruction_1 ;
        SimpleDateFormat fromFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat toFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String currPlanEndDate ="";
        if (response.getCurrentPlanEndDate() != null && response.getCurrentPlanEndDate().length() > 0)
            currPlanEndDate = CommonUIUtilities.ReformatDate(response.getCurrentPlanEndDate(), fromFormat, toFormat);

       instruction_1 = String.format(mContext.getResources().getString(R.string.balance_instructions_service_expire_message), currPlanEndDate);
        // The empty default means configs without a second line set blank text instead of keeping
        // an old one.
        SpannedString instruction_2 = new SpannedString("");

        switch (displayConfigId){

            case "1007":
                instruction_1 = mContext.getResources().getString(R.string.ppe_usage_instructions);
                break;

            case "1008":
                instruction_2 = new SpannedString(CommonUIUtilities.fromHtml(mContext.getResources().getString(R.string.balance_instructions_1008_2)));
                break;

            case "1009":
                instruction_2 = new SpannedString(CommonUIUtilities.fromHtml(mContext.getResources().getString(R.string.balance_instructions_1009_2)));
                break;

            case "1010":
                instruction_2 = new SpannedString(CommonUIUtilities.fromHtml(mContext.getResources().getString(R.string.balance_instructions_1010_2)));
                break;

            default:
                instruction_1 = mContext.getResources().getString(R.string.ppe_usage_instructions);
                views.setViewVisibility(R.id.message_instruction_2, View.GONE);
                break;

        }
        views.setTextViewText(R.id.message_instruction_1, instruction_1);
        views.setTextViewText(R.id.message_instruction_2, instruction_2);
    }

    /**
     * Shows the one matching section from layoutIds and hides the rest. showErrorMessage passes
     * -1, which matches no resource id, to hide them all.
     */
    private void hideOtherLayoutExcept(int layoutView){

        for(int id:layoutIds){
            if(layoutView == id){
                views.setViewVisibility(id,View.VISIBLE);
            }else{
                views.setViewVisibility(id,View.GONE);
            }
        }
    }

    /**
     * Fills one of the two sections of the hotspot layout: isHotspot true selects the hotspot ids
     * and false the service-plan ids. Used data, plan limit, progress and unlimited handling
     * follow the same rules as the usage-bar configs in updateUI.
     */
    private void setHotspotData(boolean isHotspot, long planDataLimit, String usedData, DecimalFormat decimalFormat, String dataRemaining, ResponseValidatedDevice validateDevice, boolean dataAddOn, String addonBalance,String balanceUpdatedOn){
        int usedResourceId;
        if(isHotspot){
            usedResourceId = R.id.hotspot_used_data;
        }else{
            usedResourceId = R.id.hotspot_service_used_data;
        }
        int dataRemainingResourceId;
        if(isHotspot){
            dataRemainingResourceId = R.id.hotspot_data_remaining;
        }else{
            dataRemainingResourceId = R.id.hotspot_service_data_remaining;
        }
        int planTypeResourceId;
        if(isHotspot){
            planTypeResourceId = R.id.hotspot_plan_title;
        }else{
            planTypeResourceId = R.id.hotspot_service_plan_title;
        }
        int endDataResourceId;
        if(isHotspot){
            endDataResourceId = R.id.hotspot_end_data;
        }else{
            endDataResourceId = R.id.hotspot_service_end_data;
        }
        int asOfResourceId;
        if(isHotspot){
            asOfResourceId = R.id.hotspot_as_of;
        }else{
            asOfResourceId = R.id.hotspot_service_as_of;
        }
        int dataProgressResourceId;
        if(isHotspot){
            dataProgressResourceId = R.id.hotspot_data_progress;
        }else{
            dataProgressResourceId = R.id.data_balance_progress;
        }

        int usage = 0;
        int percentUsed = 0;
        // For example, 512 MB used of a 2048 MB plan gives 25; a zero limit leaves 0.
        if (planDataLimit != 0)
            percentUsed = (int) (((Double.parseDouble(usedData)) * 100) / planDataLimit);

        if (Double.parseDouble(usedData) >= DATA_CONVERSION) {
            Double dataGB = Double.valueOf(decimalFormat.format(Double.valueOf(usedData) / DATA_CONVERSION));
            views.setTextViewText(usedResourceId, String.format(mContext.getString(R.string.gb_used), String.valueOf(dataGB)));
            views.setContentDescription(usedResourceId, String.valueOf(dataGB).replace("/","") +" "+ mContext.getString(R.string.gb_used_of));
        } else {
            String dataMB = String.format(mContext.getResources().getString(R.string.mb_used), String.valueOf(decimalFormat.format(Double.parseDouble(usedData))));
            views.setTextViewText(usedResourceId, dataMB);
            views.setContentDescription(usedResourceId, usedData.replace("/","") + " " + mContext.getResources().getString(R.string.mb_used_of));
        }

        if (planDataLimit >= DATA_CONVERSION) {
            Double planDataLimitGB = Double.valueOf(decimalFormat.format(planDataLimit / DATA_CONVERSION));
            views.setTextViewText(dataRemainingResourceId, String.format(mContext.getString(R.string.balance_gb), String.valueOf(planDataLimitGB)));
        } else {
            String planDataLimitMB = String.format(mContext.getString(R.string.balance_mb), String.valueOf(decimalFormat.format(planDataLimit)));
            views.setTextViewText(dataRemainingResourceId, planDataLimitMB);
        }
        String planTitle;
        if(isHotspot){
             planTitle = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
        }else{
            planTitle = mContext.getResources().getString(R.string.plantype_plan_data_usage);
        }

        // The same unlimited scaling as in updateUI: the bar is measured against 40960 MB and
        // capped at 50 once usage passes 20480 MB.
        if (planDataLimit >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA)) {
            if (Double.parseDouble(usedData) > 20480) {
                usage = 50;
            } else {
                usage = (int) (((Double.parseDouble(usedData)) * 100) / 40960);
            }
            percentUsed = usage;

            views.setTextViewText(dataRemainingResourceId, mContext.getResources().getString(R.string.unlimited_data));
        } else if (planDataLimit == 0) {
            percentUsed = 0;
        }
        views.setProgressBar(dataProgressResourceId, 100, percentUsed, false);
        views.setViewVisibility(dataProgressResourceId, View.VISIBLE);

        SimpleDateFormat fromFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat toFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String currPlanEndDate = null;
        if (validateDevice != null && validateDevice.getResponse().getCurrentPlanEndDate() != null) {
            currPlanEndDate = CommonUIUtilities.ReformatDate(validateDevice.getResponse().getCurrentPlanEndDate(), fromFormat, toFormat);
        }

        // With an end date, the plan title is bolded with a StyleSpan and followed by a space, and
        // the end-date and as-of lines are filled. Without one, only the plain title is set, and
        // the other two lines keep their earlier text.
        if(currPlanEndDate != null ){
            SpannableStringBuilder planValues = new SpannableStringBuilder();
            SpannableString planTitleSp = new SpannableString(planTitle);
            planTitleSp.setSpan(new StyleSpan(Typeface.BOLD),0,planTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            planValues.append(planTitleSp).append(" ");
            views.setTextViewText(planTypeResourceId, planValues);
            views.setTextViewText(endDataResourceId, mContext.getResources().getString(R.string.expiration_date)+currPlanEndDate);
            views.setTextViewText(asOfResourceId, mContext.getResources().getString(R.string.as_of_text_small)+ balanceUpdatedOn);

        }else{
            views.setTextViewText(planTypeResourceId, planTitle);
        }

        // The hotspot section writes its add-on value into the shared data_add_on_value field,
        // while the service section first shows its own add-on row. Neither writes anything when
        // there is no add-on.
        if (dataAddOn && isHotspot) {
            if (Double.parseDouble(addonBalance) >= DATA_CONVERSION) {
                Double addonDataGB = Double.valueOf(decimalFormat.format(Double.valueOf(addonBalance) / DATA_CONVERSION));
                views.setTextViewText(R.id.data_add_on_value, addonDataGB + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            } else {
                views.setTextViewText(R.id.data_add_on_value, decimalFormat.format(Double.parseDouble(addonBalance)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }
        }else if(!isHotspot && dataAddOn){
            views.setViewVisibility(R.id.service_data_add_on_layout, View.VISIBLE);
            if (Double.parseDouble(addonBalance) >= DATA_CONVERSION) {
                Double addonDataGB = Double.valueOf(decimalFormat.format(Double.valueOf(addonBalance) / DATA_CONVERSION));
                views.setTextViewText(R.id.service_data_add_on_value, addonDataGB + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            } else {
                views.setTextViewText(R.id.service_data_add_on_value, decimalFormat.format(Double.parseDouble(addonBalance)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }
        }
    }

    /**
     * Shows an error banner with a second instruction line and hides all result sections, without
     * pushing. showDefaultMessage true keeps the generic second line. false lets the display
     * config choose it: usage instructions for 1001 and 1003, balance instructions for 1002, 1004,
     * 1005, 1006 and 1012, and none for 1014.
     */
    private void showErrorMessage(UBIGlobalResponse errorObject, boolean showDefaultMessage,ResponseValidatedDevice validateDevice) {
        String errorMessage;
        String message1 = mContext.getResources().getString(R.string.widget_error_message_part1);
        String message2 = mContext.getString(R.string.widget_error_message_part2);
        // When showDefaultMessage is false, errorObject must be non-null. A missing response or
        // configuration falls back to the generic line.
        if (!showDefaultMessage && errorObject.getResponse()!=null && errorObject.getResponse().getConfiguration() != null) {
            String displayConfigId = errorObject.getResponse().getConfiguration().getDisplayConfigId();
            if (displayConfigId != null && displayConfigId.length() > 0) {

                switch (displayConfigId) {

                    case "1001":
                    case "1003":
                        message2 = mContext.getString(R.string.usage_message_instruction);
                        break;

                    case "1002":
                    case "1004":
                    case "1005":
                    case "1006":
                    case "1012":
                        message2 = mContext.getString(R.string.balance_message_instruction);
                        break;

                    case "1014":
                        message2 = "";
                        break;

                    default:
                        break;

                }
            }
        }
        try {
            // The instruction line appears only for voice-capable devices or when there is no
            // validation response. If the capability check throws, the line is kept.
            if (validateDevice == null || CommonUIUtilities.isDeviceVoiceCapable(validateDevice.getResponse().getDeviceType())) {
                errorMessage = message2;
            } else {
                errorMessage = "";
            }
        } catch (Exception e) {
            errorMessage = message2;
        }

        setWidgetToastMsg(message1);
        views.setViewVisibility(R.id.add_airtime_button, View.GONE);
        views.setViewVisibility(R.id.widget_toast_msg_instructions, View.VISIBLE);
        views.setTextViewText(R.id.widget_toast_msg_instructions, CommonUIUtilities.fromHtml(errorMessage));
        views.setViewVisibility(R.id.title_date_layout, View.INVISIBLE);
        views.setViewVisibility(R.id.openinapp_button, View.GONE);
        // The Update button's label becomes the refresh text, so the user can retry from the error
        // state.
        views.setTextViewText(R.id.update_button, mContext.getResources().getString(R.string.actionbar_refresh));
        hideOtherLayoutExcept(-1);
    }

    /**
     * Converts MM-dd-yyyy to MM/dd/yyyy through CommonUIUtilities.ReformatDate. An empty string is
     * returned unchanged.
     */
    private String formatServiceEndDate(String serviceEndDate) {
        SimpleDateFormat fromFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat toFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String convertedDate = "";
        if (serviceEndDate.isEmpty() ) {
            convertedDate = serviceEndDate;
        } else {
            convertedDate = CommonUIUtilities.ReformatDate(serviceEndDate, fromFormat, toFormat);
        }
        return convertedDate;
    }

   /**
    * True whenever Double.parseDouble accepts the string, so decimals and exponents such as 1.5e3
    * count as numeric. null or unparsable text gives false.
    */
   private boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

}
