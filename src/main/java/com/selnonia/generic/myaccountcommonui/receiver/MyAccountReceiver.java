/*
 * Drives a custom, expandable status notification that shows a line's nickname, service end date
 * and plan balances, and refreshes it whenever this receiver gets a broadcast, including the one
 * its own update button sends. onReceive prepares the notification builder and an in-memory cache.
 * doUpdate then either shows a setup prompt when no default MIN or ESN is known, or queues a
 * device validation job with this object as its listener. The validation result is posted to the
 * main thread and parsed from JSON; it fills both layouts, shows any cached balance and picks a
 * status message, and for an active device it queues a balance job whose ResultReceiver calls
 * parseBalanceResponse, which renders the payload by display configuration id. The two RemoteViews
 * are static, so every callback edits the views made by the latest doUpdate, and all of these
 * methods rely on onReceive having set the context, builder and manager first.
 */
package com.selnonia.generic.myaccountcommonui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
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
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.intentservicejobs.ValidateDeviceJobIntentService;
import com.selnonia.generic.myaccountcommonui.notification.NotificationHelper;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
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
 * Acts both as the broadcast entry point and as the listener for the validation job. Every later
 * callback on this instance reuses the context, builder and manager that onReceive stored.
 */
public class MyAccountReceiver extends BroadcastReceiver implements ValidateDeviceJobIntentService.ValidateDeviceResponseListner
{
    /**
     * Tag used for both the file logger and LogInstrumentation calls.
     */
    private static final String TAG = "MyAccountReceiver";
    private static final int DATA_CONVERSION = 1024;
    /**
     * Every notify call in this class uses this single id. Each post therefore replaces the one
     * notification already shown instead of adding another.
     */
    private static final int NOTIFICATION_ID = 100101;
    /**
     * Set in onResposeSuccess from CommonUIUtilities.getNickname, then used both as the
     * notification title and as the "Nickname" extra handed to the redemption flow. It stays empty
     * until a successful validation.
     */
    private String deviceOrGroupNickName = "";


    /**
     * Created in onReceive by one of two paths depending on API level. Every later rebuild of
     * mNotification goes through it, so onReceive must run before any other method here.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Used for every post under NOTIFICATION_ID. It is fetched in onReceive on both API paths.
     */
    private NotificationManager mNotificationManager;
    private NotificationHelper notificationHelper;
    private Notification mNotification;
    /**
     * Kept after onReceive returns because the validation and balance callbacks arrive later and
     * still need resources, strings and PendingIntents from it.
     */
    private Context mContext;

    /**
     * Appends a trace of requests, raw responses and errors to the named log file.
     */
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    protected static boolean dataUsage;
    /**
     * Collapsed layout. It is static, so its state is shared by every receiver instance and is
     * replaced each time doUpdate runs.
     */
    protected static RemoteViews remoteView;
    /**
     * Expanded layout that nearly all visibility and text changes target. It is static for the
     * same reason as remoteView, and several helpers check it for null before use.
     */
    protected static RemoteViews remoteViewBig;
    /**
     * In-memory cache handed to the validation job. Entries are removed by cache key when a
     * response is rejected, so the same bad answer is not served from it again.
     */
    private CacheManager mCacheManager;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Stored first because doUpdate and every asynchronous callback read mContext rather than
        // the parameter.
        mContext = context;
        // Builds the cache and its string persister only once per receiver instance. The
        // constructor argument sets the persister's size limit.
        if(mCacheManager==null)
        {
            mCacheManager = new CacheManager();
            LruCacheStringObjectPersister stringObjectPersister = new LruCacheStringObjectPersister(500000);
            mCacheManager.addPersister(stringObjectPersister);
        }
        // On API 26 and up, NotificationHelper supplies the builder and receives the manager.
        // mNotification is built at once so the field is set before doUpdate. The return keeps
        // this path from also running the legacy setup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationHelper = new NotificationHelper(mContext, mNotificationManager);
            mBuilder = notificationHelper.getNotificationBuilder();
            mNotification = mBuilder.build();
            doUpdate();
            return;
        }
        // Below API 26 the builder is made directly with an explicit channel id string and the
        // small widget logo icon.
        mBuilder = new NotificationCompat.Builder(mContext, "com.selnonia.generic.myaccountcommonui.notification.MyAccount");
        mBuilder.setSmallIcon(R.drawable.ic_widget_logo_123x48);
        mNotification = mBuilder.build();
        // The manager must be set before doUpdate because the setup branch there posts through it
        // immediately.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        doUpdate();
    }
    public void doUpdate()
    {
        // When checkToSkipClick returns true the whole refresh is skipped and nothing is posted,
        // so the previous notification stays as it was.
        if(CommonUIUtilities.checkToSkipClick()==false)
        {
            // Fresh layouts are inflated on every refresh and reset to a waiting state where only
            // the update button shows. INVISIBLE on the airtime button keeps its space in the row,
            // while GONE removes the other sections from layout entirely.
            remoteViewBig = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification_big);
            remoteView = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification);
            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
            remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
            remoteViewBig.setViewVisibility(R.id.update_button, View.VISIBLE);
            remoteViewBig.setViewVisibility(R.id.openinapp_button, View.GONE);
            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
            remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.GONE);

            // An explicit broadcast back to this class. Tapping update therefore runs onReceive
            // again and repeats the whole validation and balance cycle.
            Intent updateReceiver = new Intent(mContext, MyAccountReceiver.class);
            PendingIntent updateIntent;
            // From API 31 a mutability flag is mandatory, so only FLAG_IMMUTABLE is passed. Below
            // that, FLAG_UPDATE_CURRENT is added so an existing PendingIntent with request code 0
            // has its contents replaced rather than kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                updateIntent = PendingIntent.getBroadcast(mContext, 0, updateReceiver, PendingIntent.FLAG_IMMUTABLE);
            }
            else
            {
                updateIntent = PendingIntent.getBroadcast(mContext, 0, updateReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            remoteViewBig.setOnClickPendingIntent(R.id.update_button, updateIntent);

            // Validation runs when either id is known. For example, MIN empty with ESN set sends
            // both values, while MIN set with ESN empty sends the MIN and a null ESN. When both
            // are empty, the setup prompt is shown instead.
            if(!CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() || !CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())
            {
                if(!CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())
                {
                    performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
                }
                else
                {
                    performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),null);
                }
            }
            else
            {
                // Replaces the freshly reset layouts with the setup versions. Their button opens
                // LaunchActivity rather than triggering another refresh broadcast.
                remoteViewBig = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification_setup_big);
                remoteView = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification_setup);
                Intent setupReceiver = new Intent(mContext, LaunchActivity.class);
                PendingIntent setupIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    setupIntent = PendingIntent.getActivity(mContext, 0, setupReceiver, PendingIntent.FLAG_IMMUTABLE);
                }
                else
                {
                    setupIntent = PendingIntent.getActivity(mContext, 0, setupReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                remoteViewBig.setOnClickPendingIntent(R.id.setup_button, setupIntent);
                // Only this setup path posts from doUpdate itself. The validation path posts
                // later, from the callbacks, once a response exists.
                mBuilder.setCustomBigContentView(remoteViewBig);
                mBuilder.setCustomContentView(remoteView);
                mNotification = mBuilder.build();

                if (mBuilder != null)
                {
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                }
            }
        }
    }
    /**
     * Packs the ids as "min" and "esn" extras and queues the validation job. It passes this object
     * as the listener and the shared cache manager, so the answer returns through onRequestSuccess
     * or onRequestFailure.
     */
    public void performValidateDeviceRequest(String min, String esn)
    {
        tfLogger.add(TAG, "performValidateDeviceRequest", "min: " + min );
        Intent intent = new Intent();
        intent.putExtra("min", min);
        intent.putExtra("esn", esn);
        ValidateDeviceJobIntentService.enqueueWork(mContext,intent,this,mCacheManager);
    }

    /**
     * The job may call back off the main thread. Posting to the main looper serializes these view
     * edits with the balance ResultReceiver callbacks, which run on the same looper.
     */
    @Override
    public void onRequestFailure(Exception spiceException, String cacheKey)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                validateDeviceFailureViews();
            }
        });
    }

    /**
     * Posted to the main looper for the same reason as the failure callback, so onResposeSuccess
     * never runs concurrently with parseBalanceResponse.
     */
    @Override
    public void onRequestSuccess(String result, String cacheKey)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onResposeSuccess(result, cacheKey);
            }
        });
    }

    /**
     * Turns the validation JSON into notification content. It stores the validated ids and shows
     * nickname and service date, renders any cached balance, and applies a status-specific
     * message. For an active device it queues a fresh balance job, then wires the airtime button
     * and posts. Any exception along the way clears the cache entry and shows the failure views.
     */
    public void onResposeSuccess(String result, String cacheKey)
    {
        // A null body is handled like a failed request, showing "not available" with a retry
        // button.
        if (result == null)
        {
            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
            validateDeviceFailureViews();
            return;
        }
        tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

        // Unknown JSON properties are ignored, so extra fields in the response do not make
        // readValue throw.
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        try
        {
            final ResponseValidatedDevice finalValidatedDeviceResponse = mapper.readValue(result, ResponseValidatedDevice.class);

            // Only a SUCCESS response type continues. Any other type drops the cached entry and
            // shows failure, and a missing common block throws into the catch below.
            if(finalValidatedDeviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS))
            {
                // Validated before any field is read. If it throws, the catch clears the cache
                // entry and shows the failure views.
                finalValidatedDeviceResponse.validateValidatedDevice();
                // Publishes the validated ids globally for the rest of the app. The group id is
                // filled only when the device belongs to a group.
                CommonUIGlobalValues.DeviceIds deviceids = new CommonUIGlobalValues.DeviceIds();
                deviceids.setDeviceMin(finalValidatedDeviceResponse.getResponse().getDeviceMin());
                deviceids.setDeviceEsn(finalValidatedDeviceResponse.getResponse().getDeviceEsn());
                deviceids.setDeviceNickName(finalValidatedDeviceResponse.getResponse().getDeviceNickName());
                if (finalValidatedDeviceResponse.getResponse().isInGroup())
                {
                    deviceids.setDeviceGroupId(finalValidatedDeviceResponse.getResponse().getGroup().getGroupId());
                }
                CommonUIGlobalValues.setValidatedIds(deviceids);

                // The last service day appears as the service text on both layouts. Its colour is
                // then chosen from the expiry check below.
                String dataserviceExpiry = finalValidatedDeviceResponse.getResponse().getLastDayService();
                Device device = finalValidatedDeviceResponse.getResponse();
                deviceOrGroupNickName = CommonUIUtilities.getNickname(device, device.isInGroup());

                String deviceEsn = finalValidatedDeviceResponse.getResponse().getDeviceEsn();
                String deviceMin = finalValidatedDeviceResponse.getResponse().getDeviceMin();
                // Reads any balance response saved earlier for this ESN. It may be null, and in
                // that case only the spinner shows until the fresh job answers.
                UBIGlobalResponse ubiGlobalResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(deviceEsn,mContext);

                remoteView.setTextViewText(R.id.nick_name, deviceOrGroupNickName);
                remoteViewBig.setTextViewText(R.id.nick_name, deviceOrGroupNickName);
                remoteViewBig.setTextViewText(R.id.service_text1, dataserviceExpiry);
                remoteView.setTextViewText(R.id.service_text1, dataserviceExpiry);
                // Recolours the service date when the expiry check reports "low" (yellow) or "very
                // low" (red). Any other result leaves the layout's default colour.
                if (CommonUIUtilities.checkServiceExpiry(dataserviceExpiry).equals("low"))
                {
                    remoteViewBig.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                    remoteView.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                }
                if (CommonUIUtilities.checkServiceExpiry(dataserviceExpiry).equals("very low"))
                {
                    remoteViewBig.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Error));
                    remoteView.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Error));
                }

                // A cached balance is drawn at once only when this device's MIN equals the default
                // MIN and a cached response exists. A response code of -1 instead shows the
                // spinner with every section hidden. A non-numeric code makes parseInt throw into
                // the catch.
                if (deviceMin != null && (deviceMin.equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin())) && ubiGlobalResponse != null)
                {
                    LogInstrumentation.i(TAG, "Calling update UI()" + deviceMin + "  " + deviceMin.equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin()) + " ubiGlobalResponse "  );
                    if (Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode()) != -1)
                    {
                        // showProgress(false) keeps any sections already visible while the spinner
                        // shows. updateUI may later run again with the fresh result and overwrite
                        // the cached rendering.
                        showProgress(false);
                        updateUI(ubiGlobalResponse, finalValidatedDeviceResponse);
                    }
                    else
                    {
                        showProgress(true);
                    }
                }
                else
                    showProgress(true);

                // Exactly one of these is filled. Grouped devices are judged by the master ESN
                // status and single devices by their own status, so the checks below never see
                // both.
                String masterESNStatus = null;
                String deviceStatus = null;
                if (finalValidatedDeviceResponse.getResponse().isInGroup())
                {
                    masterESNStatus = finalValidatedDeviceResponse.getResponse().getGroup().getMasterEsnStatus();
                }
                else
                {
                    deviceStatus = finalValidatedDeviceResponse.getResponse().getDeviceStatus();
                }
                String deviceType = finalValidatedDeviceResponse.getResponse().getDeviceType();
                Sim sim = finalValidatedDeviceResponse.getResponse().getSim();
                String iccid;
                if(sim != null)
                {
                    iccid = sim.getIccid();
                }
                // A group whose master is not active hides every balance section and shows the
                // inactive-group message. No balance job is queued for it.
                if (masterESNStatus != null && !masterESNStatus.equals("DEVICE_ACTIVE"))
                {
                    remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
                    remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                    setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_group_error));
                }
                else if (deviceStatus != null && !deviceStatus.equals("DEVICE_ACTIVE"))
                {
                    // A single device that is not active hides the balance sections. The message
                    // is chosen by status. A status not listed below leaves the sections hidden
                    // with no message at all.
                    remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
                    remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                    // New, refurbished and used devices share the same service message with
                    // past-due devices.
                    if (deviceStatus.equals("DEVICE_NEW") || deviceStatus.equals("DEVICE_REFURBISH") || deviceStatus.equals("DEVICE_USED"))
                    {
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_error));
                    }
                    else if (deviceStatus.equals("DEVICE_PASTDUE"))
                    {
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_error));
                    }
                    else if (deviceStatus.equals("DEVICE_OTA_PENDING") || deviceStatus.equals("DEVICE_ACTIVATION_PROGRESS"))
                    {
                        // OTA-pending and activation-in-progress devices get the pending message.
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_pending_error));
                    }
                    else if (deviceStatus.equals("DEVICE_INACTIVE"))
                    {
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_error));
                    }
                }
                else if (deviceStatus != null && (finalValidatedDeviceResponse.getResponse().getDeviceFlashMessage() != null) && finalValidatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashHot() == true)
                {
                    // Reached only for an active single device, since deviceStatus is null for
                    // groups, whose flash message is marked hot. The update button is swapped for
                    // an open-in-app button that launches HomeActivity, and no balance job is
                    // queued.
                    remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                    hideProgress();
                    setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_hot_flash));
                    remoteViewBig.setViewVisibility(R.id.update_button, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.openinapp_button, View.VISIBLE);
                    Intent hotReceiver = new Intent(mContext, HomeActivity.class);
                    PendingIntent hotFlashIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    {
                        hotFlashIntent = PendingIntent.getActivity(mContext, 0, hotReceiver, PendingIntent.FLAG_IMMUTABLE);
                    }
                    else
                    {
                        hotFlashIntent = PendingIntent.getActivity(mContext, 0, hotReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                    remoteViewBig.setOnClickPendingIntent(R.id.openinapp_button, hotFlashIntent);
                }
                else if (device != null && "DEVICE_ACTIVE".equals(device.getDeviceStatus()))
                {
                        // Queues the balance job only for an active device. The cache duration,
                        // the four retry delays and the retry count come from
                        // CommonUIGlobalValues. The ResultReceiver's handler is bound to the main
                        // looper, so parseBalanceResponse runs on the main thread with the
                        // validated response captured here.
                        UBIRetryJobIntentService.enqueueWork(mContext,
                                CommonUIGlobalValues.getUbiCacheDuration(),
                                CommonUIGlobalValues.getUbiRetryOneDelay(),
                                CommonUIGlobalValues.getUbiRetryTwoDelay(),
                                CommonUIGlobalValues.getUbiRetryThreeDelay(),
                                CommonUIGlobalValues.getUbiRetryFourDelay(),
                                CommonUIGlobalValues.getUbiRetryCount(),
                                deviceMin,
                                deviceEsn,
                                deviceEsn,
                                true,
                                false,
                                false,
                                new ResultReceiver(new Handler(Looper.getMainLooper())) {
                                    @Override
                                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                                        parseBalanceResponse(resultCode,resultData,finalValidatedDeviceResponse);
                                    }
                                });
                }
                // Runs after every status branch above. The airtime button therefore ends up
                // visible with a redemption target even when one of those branches had set it to
                // INVISIBLE.
                remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.VISIBLE);
                Intent rdpIntent = null;
                // Opens the redemption flow with entry point 1 and a data holder whose single
                // order item carries the validated device, with the purchase type set to
                // "PurchasePinCard".
                rdpIntent = new Intent(mContext, RedemptionPinFlowControlActivity.class);
                rdpIntent.putExtra("Nickname", deviceOrGroupNickName);
                rdpIntent.putExtra("PARENT_CLASS", "com.selnonia.generic.myaccountcommonui.activity.HomeActivity");
                rdpIntent.putExtra("Calling_Activity", "Login_Activity");
                rdpIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
                RedemptionRequestDataHolder redemptionRequestDataHolder = new RedemptionRequestDataHolder();
                ArrayList<RedemptionRequestOrderItem> orderItemsList = new ArrayList<>();
                RedemptionRequestOrderItem orderItem = new RedemptionRequestOrderItem();
                orderItem.setDevice(finalValidatedDeviceResponse.getResponse());
                orderItemsList.add(orderItem);
                redemptionRequestDataHolder.setOrderItems(orderItemsList);
                redemptionRequestDataHolder.setPurchaseType("PurchasePinCard");
                rdpIntent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                // Records which identifier the flow should treat as entered. MIN wins when both
                // are present, and the extra is left out when neither is.
                if (deviceMin != null && !deviceMin.isEmpty())
                {
                    rdpIntent.putExtra("Entered MIN or ESN", "Min");
                }
                else if (deviceEsn != null && !deviceEsn.isEmpty())
                {
                    rdpIntent.putExtra("Entered MIN or ESN", "Esn");
                }
                // A random request code makes this a distinct PendingIntent. Extras are not part
                // of intent equality, so a fixed code could hand back an existing PendingIntent
                // with another device's data.
                Random rndNo=new Random();
                int generateRandomNo = rndNo.nextInt();
                PendingIntent airtimeIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    airtimeIntent = PendingIntent.getActivity(mContext, generateRandomNo, rdpIntent, PendingIntent.FLAG_IMMUTABLE);
                }
                else
                {
                    airtimeIntent = PendingIntent.getActivity(mContext, generateRandomNo, rdpIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                remoteViewBig.setOnClickPendingIntent(R.id.add_airtime_button, airtimeIntent);
                // The first post on the validation path. When a balance job was queued,
                // parseBalanceResponse rebuilds and posts again with the fresh figures.
                if (mBuilder != null)
                {
                    mBuilder.setCustomBigContentView(remoteViewBig);
                    mBuilder.setCustomContentView(remoteView);
                    mNotification = mBuilder.build();
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                }
                return;
            }
            else
            {
                // A non-SUCCESS answer is removed from the cache under its key, so the next
                // request goes back to the service instead of reusing it.
                mCacheManager.removeDataFromCache(String.class, cacheKey);
                tfLogger.add(TAG, " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + finalValidatedDeviceResponse.getCommon().getResponseType());
                validateDeviceFailureViews();
                return;
            }
        }
        catch (Exception e)
        {
            // Parsing errors and any exception while filling views end here. The entry is dropped
            // from the cache and the retry layout is posted.
            mCacheManager.removeDataFromCache(String.class, cacheKey);
            tfLogger.add(TAG, "onRequestSuccess", e.toString());
            validateDeviceFailureViews();
            return;
        }
    }

    /**
     * Shows the balance spinner, hides the airtime and open-in-app buttons, and keeps update
     * visible. With visibleAllUI true it also hides every content section and the toast. With
     * false, content already drawn, such as a cached balance, stays on screen. It does nothing
     * while the expanded view is null.
     */
    public  void showProgress(boolean visibleAllUI)
    {
        LogInstrumentation.i(TAG, "in showProgress()");
        if (remoteViewBig != null)
        {

            if(visibleAllUI)
            {
                remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.GONE);
            }

            remoteViewBig.setViewVisibility(R.id.fetch_bal_progress, View.VISIBLE);
            remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
            remoteViewBig.setViewVisibility(R.id.update_button, View.VISIBLE);
            remoteViewBig.setViewVisibility(R.id.openinapp_button, View.GONE);
        }
    }
    /**
     * Renders a balance payload into the expanded view. It finds the plan and data add-on
     * services, requires BI_STATUS to be "Completed", then fills the section that matches the
     * display configuration id. Any exception, including a missing account, product or plan
     * service, ends in the error layout with generic instructions before the final post.
     */
    private void updateUI(final UBIGlobalResponse ubiGlobalResponse,final ResponseValidatedDevice responseValidatedDevice)
    {
        try
        {
            tfLogger.add(this.getClass().toString(), "updateUI()", "" + ubiGlobalResponse);
            // A response code of -1 is treated as a failed balance service, so the config-specific
            // instructions are skipped.
            if (Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode()) == -1)
            {
                showErrorMessage(ubiGlobalResponse,true,responseValidatedDevice);
            }
            else
            {
                remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.GONE);
                remoteViewBig.setViewVisibility(R.id.widget_toast_msg_instructions, View.GONE);
                // Only the first customer account and its first product are read. An empty list
                // throws into the catch and shows the generic error.
                CustomerAccount customerAccount = ubiGlobalResponse.getResponse().getCustomerAccount().get(0);
                Product product = customerAccount.getService().getProducts().get(0);
                List<RelatedService> relatedServices = product.getRelatedServices();
                RelatedService mainService = null;
                RelatedService dataAddonService = null;
                boolean hasDataAddOn = false;

                // When several related services share a category, the last one in the list wins.
                // hasDataAddOn is what later blocks check before touching dataAddonService.
                for (RelatedService relatedService : relatedServices)
                {
                    if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory()))
                    {
                        mainService = relatedService;
                    }

                    if ("DATA_ADDON".equalsIgnoreCase(relatedService.getCategory()))
                    {
                        dataAddonService = relatedService;
                        hasDataAddOn = true;

                    }
                }
                // With no SERVICE_PLAN service, mainService stays null. This line then throws, and
                // the catch shows the generic error.
                List<ServiceCharacteristic> serviceCharacteristics = mainService.getServiceCharacteristics();
                String biStatus = "";
                // The last BI_STATUS entry wins. When none exists, biStatus stays empty and the
                // branch below shows the config-specific error instead of balances.
                for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics)
                {
                    if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName()))
                    {
                        biStatus = serviceCharacteristic.getValue();
                    }
                }
                if(biStatus!=null && biStatus.equalsIgnoreCase("Completed"))
                {
                    remoteViewBig.setViewVisibility(R.id.title_date_layout, View.VISIBLE);
                    // Locale-aware format with two decimal places, used for the MB and GB figures
                    // below. For example, 1.5 becomes "1.50" before it is parsed back into a
                    // Double for display.
                    DecimalFormat decimalFormat = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");
                    String configurationId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();
                    // Each display configuration id selects one section layout and the
                    // characteristic names it reads. An id not listed falls to default and shows
                    // the error with config-specific instructions.
                    switch (configurationId)
                    {
                        // Shows the hotspot section. Depending on the check below, it holds either
                        // a plan row plus a hotspot row or a single plan row.
                        case "1003":
                        {
                            long hostspotData = 0;
                            String usedData = "--";
                            String dataBalance = "--";
                            String hotspotUsedData = "--";
                            String hotspotDataRemaining = "--";
                            String addOnUsedData = "";
                            List<ServiceSpecification> serviceSpecifications = mainService.getServiceSpecification();
                            long planData = 0;
                            for (ServiceSpecification serviceSpecification : serviceSpecifications)
                            {
                                if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName()))
                                {
                                    // The plan allowance comes from service specifications, not
                                    // characteristics. Byte values become MB by long division, for
                                    // example 5368709120 / 1048576 = 5120. A value with a decimal
                                    // point makes parseLong throw into the catch.
                                    planData = Long.parseLong(serviceSpecification.getValue());
                                    if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        planData = planData / 1048576L;
                                    }

                                }
                            }
                            List<ServiceCharacteristic> serviceCharacteristics2 = mainService.getServiceCharacteristics();
                            // Reads the add-on balance only when a DATA_ADDON service exists.
                            // Otherwise addOnUsedData stays empty and is never parsed.
                            if(hasDataAddOn)
                            {
                                List<ServiceCharacteristic> serviceCharacteristicsAddOn = dataAddonService.getServiceCharacteristics();
                                for (ServiceCharacteristic serviceCharacteristicAddOn : serviceCharacteristicsAddOn)
                                {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristicAddOn.getName()))
                                    {
                                        addOnUsedData = serviceCharacteristicAddOn.getValue();
                                        if (serviceCharacteristicAddOn.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            // Dividing a double keeps the fraction, so 1572864
                                            // bytes becomes "1.5" MB as a string.
                                            addOnUsedData = "" + Double.parseDouble(addOnUsedData) / 1048576L;
                                        }
                                    }
                                }
                            }

                            // Characteristics not present keep the "--" placeholder.
                            // setHotspotData parses usage and balance as numbers, so a missing
                            // usage or balance throws and ends in the error layout.
                            for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics2)
                            {
                                if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    usedData = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        usedData = "" + Double.parseDouble(usedData) / 1048576L;
                                    }
                                }

                                if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    dataBalance = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        dataBalance = "" + Double.parseDouble(dataBalance) / 1048576L;
                                    }
                                }

                                if("TETHERED_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    hotspotUsedData = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        hotspotUsedData = "" + (Double.parseDouble(hotspotUsedData) / 1048576L);
                                    }
                                }
                                if("TETHERED_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    hotspotDataRemaining = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        hotspotDataRemaining = "" + (Double.parseDouble(hotspotDataRemaining) / 1048576L);
                                    }
                                }
                                // The hotspot allowance is parsed as a long and converted like the
                                // plan allowance. When it is zero or absent, only the plan row is
                                // drawn.
                                if ("TETHERED_DATA".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    hostspotData = Long.parseLong(serviceCharacteristic.getValue());
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        hostspotData = hostspotData / 1048576L;
                                    }
                                }
                            }
                            remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_data_summary));
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + " " + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            // Two rows are drawn only when there is a hotspot allowance and the
                            // brand check matches. Otherwise the hotspot block is hidden and the
                            // add-on figure goes to the single plan row.
                            if(hostspotData!=0 && GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE"))
                            {
                                // The first call fills the plan row without any add-on. The second
                                // fills the hotspot row and carries the add-on balance.
                                setHotspotData(false,planData, usedData,decimalFormat,dataBalance,configurationId,responseValidatedDevice,false,null);
                                setHotspotData(true,hostspotData, hotspotUsedData,decimalFormat,hotspotDataRemaining,configurationId,responseValidatedDevice,hasDataAddOn,addOnUsedData);
                            }
                            else
                            {
                                remoteViewBig.setViewVisibility(R.id.hotspot_main_layout, View.GONE);
                                setHotspotData(false,planData, usedData,decimalFormat,dataBalance,configurationId,responseValidatedDevice,hasDataAddOn,addOnUsedData);
                            }

                            break;
                        }
                        case "1006":
                        {
                            // Shows only the remaining voice minutes, read from
                            // TOTAL_VOICE_BALANCE. When it is absent, the text stays as the layout
                            // defines it.
                            String minutesLeft = "--";
                            List<ServiceCharacteristic> serviceCharacteristics4 = mainService.getServiceCharacteristics();
                            for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics4)
                            {
                                if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    minutesLeft = serviceCharacteristic.getValue();
                                }
                            }
                            remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + " " + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            if (!minutesLeft.isEmpty() && !minutesLeft.equals("--"))
                            {
                                // Values are truncated to whole numbers and compared with the
                                // global thresholds. With a low threshold of 100 and a very low
                                // one of 30, "25.0" turns red, "60" turns yellow and "150" keeps
                                // its colour.
                                if ((long) Double.parseDouble(minutesLeft) <= CommonUIGlobalValues.getMinutesLowThreshold())
                                {
                                    if ((long) Double.parseDouble(minutesLeft) <= CommonUIGlobalValues.getMinutesVeryLowThreshold())
                                    {
                                        remoteViewBig.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext, R.color.color_Error));
                                    }
                                    else
                                    {
                                        remoteViewBig.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                    }
                                }
                                // Anything under 50000 is shown as a whole number. For example,
                                // "49999.9" shows 49999, while "50000" shows the unlimited label.
                                if ((long) Double.parseDouble(minutesLeft) < Long.parseLong("50000"))
                                {
                                    remoteViewBig.setTextViewText(R.id.minute_usage_text, String.valueOf((int) Double.parseDouble(minutesLeft)));
                                }
                                else
                                {
                                    remoteViewBig.setTextViewText(R.id.minute_usage_text, mContext.getResources().getString(R.string.unlimited));
                                }
                            }
                            break;
                        }
                        case "1011":
                        {
                            // Shows only the data add-on balance. The data title, date, plan title
                            // and device usage lines are hidden.
                            String addOnRemainingData = "";
                            if(hasDataAddOn)
                            {
                                List<ServiceCharacteristic> serviceCharacteristicsAddOn = dataAddonService.getServiceCharacteristics();
                                for (ServiceCharacteristic serviceCharacteristicAddOn : serviceCharacteristicsAddOn)
                                {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristicAddOn.getName()))
                                    {
                                        addOnRemainingData = serviceCharacteristicAddOn.getValue();
                                        if (serviceCharacteristicAddOn.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            addOnRemainingData =  "" +
                                                    Double.parseDouble(addOnRemainingData) / 1048576L;
                                        }
                                    }
                                }
                            }
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.data_title, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.device_data_ll, View.GONE);//Hiding the data used
                            remoteViewBig.setViewVisibility(R.id.plan_title, View.GONE);
                            if(hasDataAddOn)
                            {
                                remoteViewBig.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                // Balances of 1024 MB or more are shown in GB. For example, 2560
                                // MB becomes 2.5 GB. Without an add-on, the add-on layout's
                                // visibility is left untouched.
                                if (Double.parseDouble(addOnRemainingData) >= 1024)
                                {
                                    Double addOnRemainingDataGb = Double.valueOf(decimalFormat.format(Double.valueOf(addOnRemainingData) / 1024));
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value, addOnRemainingDataGb +" "+
                                            mContext.getResources().getString(R.string.gb_data_used).concat( " ".concat(mContext.getString(R.string.balance))));
                                }
                                else
                                {
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value, decimalFormat.format(Double.parseDouble(addOnRemainingData)) + " " +
                                            mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                }

                            }
                            break;
                        }
                        case "1013":
                            // Shows only the no-data section. No values from the payload are read.
                            remoteViewBig.setViewVisibility(R.id.data_title, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.device_data_ll, View.GONE);//Hiding the data used
                            remoteViewBig.setViewVisibility(R.id.plan_title, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.VISIBLE);
                            break;
                        // These ids share one balance layout with data, minutes and texts. The
                        // flags below decide defaults, labels, which characteristic names are
                        // read, and whether low-balance colours apply.
                        case "1004":
                        case "1005":
                        case "1015":
                        case "1016":
                        case "1017":
                        case "1023":
                        {
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + " " + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.data_title, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            String unlimitedData = mContext.getResources().getString(R.string.unlimited);
                            // "--" means a value is not displayed. The ids 1015, 1016, 1017 and
                            // 1023 instead default to "0" and use the shorter unlimited label.
                            String dataLeft = "--", minutesLeft = "--", textsLeft = "--";

                            if (configurationId.equalsIgnoreCase("1015") ||
                                    configurationId.equalsIgnoreCase("1016") ||
                                    configurationId.equalsIgnoreCase("1017"))
                            {
                                unlimitedData = mContext.getResources().getString(R.string.unlimited_small);
                                dataLeft = textsLeft = minutesLeft = "0";
                            }
                            if (configurationId.equalsIgnoreCase("1023"))
                            {
                                unlimitedData = mContext.getResources().getString(R.string.unlimited_small);
                                dataLeft = textsLeft = minutesLeft = "0";
                            }

                            // Ids 1004 and 1005 are titled as a balance summary. Every other id in
                            // this block is titled as the current plan.
                            if (!configurationId.equalsIgnoreCase("1004") && !configurationId.equalsIgnoreCase("1005"))
                            {
                                remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_current_plan));
                            }
                            else
                            {
                                remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                            }
                            // The three colours are reset first because updateUI can run twice on
                            // the same views, cached then fresh. A warning colour from the first
                            // pass would otherwise remain.
                            remoteViewBig.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.Verizon_Black));
                            remoteViewBig.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.Verizon_Black));
                            remoteViewBig.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.Verizon_Black));

                            // All of these names are read from service characteristics. Each id
                            // group matches its own names, and in each loop the last match wins.
                            String expirationDate = "";
                            List<ServiceCharacteristic> serviceSpecifications1 = mainService.getServiceCharacteristics();
                            // Id 1015 additionally shows the disclaimer, and 1015 and 1017 read
                            // the UNL_ names, including the plan expiration date.
                            if (configurationId.equalsIgnoreCase("1015") || configurationId.equalsIgnoreCase("1017"))
                            {
                                if (configurationId.equalsIgnoreCase("1015"))
                                {
                                    remoteViewBig.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                }
                                for (ServiceCharacteristic serviceSpecification : serviceSpecifications1)
                                {
                                    if ("UNL_DATA_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        dataLeft = serviceSpecification.getValue();
                                        if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            dataLeft = "" + Double.parseDouble(dataLeft)/ 1048576L;
                                        }
                                    }

                                    if ("UNL_VOICE_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        minutesLeft = serviceSpecification.getValue();
                                    if ("UNL_TEXT_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        textsLeft = serviceSpecification.getValue();

                                    if ("UNL_PLAN_EXPIRATION_DATE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        expirationDate = serviceSpecification.getValue();
                                    }
                                }

                            }
                            else if (configurationId.equalsIgnoreCase("1016"))
                            {
                                for (ServiceCharacteristic serviceSpecification : serviceSpecifications1)
                                {
                                    if ("DATA_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        dataLeft = serviceSpecification.getValue();
                                        if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            dataLeft = "" +
                                                    Double.parseDouble(dataLeft) / 1048576L;
                                        }
                                    }

                                    if ("VOICE_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        minutesLeft = serviceSpecification.getValue();
                                    if ("TEXT_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        textsLeft = serviceSpecification.getValue();

                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        expirationDate = serviceSpecification.getValue();
                                    }
                                }

                            }
                            else if (configurationId.equalsIgnoreCase("1023"))
                            {
                                for (ServiceCharacteristic serviceSpecification : serviceSpecifications1)
                                {
                                    if ("TRL_UNL_DATA_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        dataLeft = serviceSpecification.getValue();
                                        if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            dataLeft = "" +
                                                    Double.parseDouble(dataLeft) / 1048576L;
                                        }
                                    }

                                    if ("TRL_UNL_VOICE_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        minutesLeft = serviceSpecification.getValue();
                                    if ("TRL_UNL_SMS_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        textsLeft = serviceSpecification.getValue();

                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        expirationDate = serviceSpecification.getValue();
                                    }
                                }
                            }
                            else
                            {
                                for (ServiceCharacteristic serviceSpecification : serviceSpecifications1)
                                {
                                    if ("TOTAL_DATA_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        dataLeft = serviceSpecification.getValue();
                                        if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            dataLeft = "" + (Double.parseDouble(dataLeft) / 1048576L);
                                        }
                                    }
                                    if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        minutesLeft = serviceSpecification.getValue();
                                    if ("TOTAL_TEXT_BALANCE".equalsIgnoreCase(serviceSpecification.getName()))
                                        textsLeft = serviceSpecification.getValue();

                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceSpecification.getName()))
                                    {
                                        expirationDate = serviceSpecification.getValue();
                                    }
                                }
                            }

                            // Only id 1015 shows an expiration line. It is hidden when no date was
                            // found.
                            if (configurationId.equalsIgnoreCase("1015"))
                            {
                                if (!expirationDate.isEmpty())
                                {
                                    remoteViewBig.setViewVisibility(R.id.current_plan_service_end_date, View.VISIBLE);
                                    remoteViewBig.setTextViewText(R.id.current_plan_service_end_date, mContext.getString(R.string.expiration_date).concat(" ").concat(expirationDate));
                                    remoteViewBig.setTextViewText(R.id.current_plan_service_end_date, mContext.getString(R.string.expiration_date).concat(" ").concat(expirationDate));
                                }
                                else
                                {
                                    remoteViewBig.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                }
                            }

                            // Within this block, the exclusions leave only 1004 and 1005 for
                            // low-data colouring. The thresholds are compared with the balance in
                            // MB after byte conversion.
                            if (!dataLeft.isEmpty() && !dataLeft.equals("--") && (!configurationId.equalsIgnoreCase("1016") && !configurationId.equalsIgnoreCase("1015")
                                    && !configurationId.equalsIgnoreCase("1023") && !configurationId.equalsIgnoreCase("1017")))
                            {
                                if (Double.parseDouble(dataLeft) <= CommonUIGlobalValues.getDataLowThreshold())
                                {
                                    if (Double.parseDouble(dataLeft) <= CommonUIGlobalValues.getDataVeryLowThreshold())
                                    {
                                        remoteViewBig.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                    }
                                    else
                                    {
                                        remoteViewBig.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                    }
                                }
                            }

                            // Texts get the same two-level colouring as minutes, again only for
                            // 1004 and 1005. The placeholder "--" and empty values skip both
                            // colouring and text.
                            if (!textsLeft.isEmpty() && !textsLeft.equals("--"))
                            {
                                if (!configurationId.equalsIgnoreCase("1016") && !configurationId.equalsIgnoreCase("1015") && !configurationId.equalsIgnoreCase("1023") && !configurationId.equalsIgnoreCase("1017"))
                                {
                                    if ((int) Double.parseDouble(textsLeft) <= CommonUIGlobalValues.getSMSLowThreshold())
                                    {
                                        if ((int) Double.parseDouble(textsLeft) <= CommonUIGlobalValues.getSMSVeryLowThreshold())
                                        {
                                            remoteViewBig.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                        }
                                        else
                                        {
                                            remoteViewBig.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                }

                                // Numeric counts under 99999 are shown as whole numbers. Larger or
                                // non-numeric values show the unlimited label chosen above.
                                if (isNumeric(textsLeft) && (long) Double.parseDouble(textsLeft) < Long.parseLong("99999"))
                                    remoteViewBig.setTextViewText(R.id.texts_bal, String.valueOf((int) Double.parseDouble(textsLeft)));
                                else
                                {
                                    remoteViewBig.setTextViewText(R.id.texts_bal, unlimitedData);
                                }
                            }
                            if (!minutesLeft.isEmpty() && !minutesLeft.equals("--"))
                            {
                                if (!configurationId.equalsIgnoreCase("1016") && !configurationId.equalsIgnoreCase("1015") && !configurationId.equalsIgnoreCase("1023") && !configurationId.equalsIgnoreCase("1017"))
                                {
                                    if ((int) Double.parseDouble(minutesLeft) <= CommonUIGlobalValues.getMinutesLowThreshold())
                                    {
                                        if ((int) Double.parseDouble(minutesLeft) <= CommonUIGlobalValues.getMinutesVeryLowThreshold())
                                        {
                                            remoteViewBig.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                        }
                                        else
                                        {
                                            remoteViewBig.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                }

                                // Minutes use a cutoff of 50000. For example, "120.0" shows 120,
                                // and 50000 or a non-numeric value shows the unlimited label.
                                if (isNumeric(minutesLeft) && (long) Double.parseDouble(minutesLeft) < Long.parseLong("50000"))
                                {
                                    remoteViewBig.setTextViewText(R.id.minute_bal, String.valueOf((int) Double.parseDouble(minutesLeft)));
                                }
                                else
                                {
                                    remoteViewBig.setTextViewText(R.id.minute_bal, unlimitedData);
                                }

                            }

                            if (!dataLeft.isEmpty() && !dataLeft.equals("--"))
                            {

                                // Balances at or above the UNLIMITED_DATA constant, and
                                // non-numeric ones, show the unlimited label. Smaller balances are
                                // shown in MB or GB.
                                if (isNumeric(dataLeft) && Double.parseDouble(dataLeft) < Double.parseDouble(UBIRetryJobIntentService.UNLIMITED_DATA))
                                {
                                    double gbValue;

                                    // Balances of 1024 MB or more are shown in GB, dropping the
                                    // decimals when whole. For example, 3072 MB gives 3.0 and
                                    // shows "3", while 1536 MB gives 1.5 and shows the formatted
                                    // value.
                                    if (dataLeft != null && Float.parseFloat(dataLeft) >= 1024) // in MB
                                    {
                                        gbValue = Double.valueOf(CommonUIUtilities.formatDecimalValue(Double.valueOf(dataLeft) / 1024)); // converting to GB
                                        if (gbValue % 1 == 0)
                                        {
                                            remoteViewBig.setTextViewText(R.id.data_bal, String.valueOf( (int) gbValue ) );
                                        }
                                        else
                                        {
                                            remoteViewBig.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(gbValue));
                                        }

                                        remoteViewBig.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_gb));

                                    }
                                    else if (dataLeft != null && Float.parseFloat(dataLeft) < 1024) // in MB
                                    {
                                        remoteViewBig.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(Double.parseDouble(dataLeft)));
                                        remoteViewBig.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_mb));
                                    }
                                }
                                else
                                {
                                    remoteViewBig.setTextViewText(R.id.data_bal, unlimitedData); //default display value
                                }

                            }

                            break;
                        }
                        case "1001":
                        case "1012":
                        case "1014":
                        {
                            // Shows the usage section with used and remaining data, a progress
                            // bar, a plan title with end date, and an optional add-on line. A
                            // missing usage or balance characteristic leaves "--", which fails to
                            // parse and shows the error layout.
                            String planTypeDataCDMA1 = "--";
                            String dataBalanceGsmCdma1 = "--";
                            String addOnUsedData = "";
                            List<ServiceSpecification> serviceSpecificationList = mainService.getServiceSpecification();
                            long planServiceData = 0;
                            for (ServiceSpecification serviceSpecification : serviceSpecificationList)
                            {
                                if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName()))
                                {
                                    planServiceData = Long.parseLong(serviceSpecification.getValue());
                                    if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        planServiceData = planServiceData / 1048576L;
                                    }
                                }
                            }
                            List<ServiceCharacteristic> serviceCharacteristicList = mainService.getServiceCharacteristics();

                            for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristicList)
                            {
                                if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    planTypeDataCDMA1 = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        planTypeDataCDMA1 = "" + Double.parseDouble(planTypeDataCDMA1) / 1048576L;
                                    }
                                }
                                if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName()))
                                {
                                    dataBalanceGsmCdma1 = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                    {
                                        dataBalanceGsmCdma1 = "" + Double.parseDouble(dataBalanceGsmCdma1) / 1048576L;
                                    }
                                }
                            }
                            if(hasDataAddOn)
                            {
                                List<ServiceCharacteristic> serviceCharacteristicsAddOn = dataAddonService.getServiceCharacteristics();
                                for (ServiceCharacteristic serviceCharacteristicAddOn : serviceCharacteristicsAddOn)
                                {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristicAddOn.getName()))
                                    {
                                        addOnUsedData = serviceCharacteristicAddOn.getValue();
                                        if (serviceCharacteristicAddOn.getValueType().equalsIgnoreCase("bytes"))
                                        {
                                            addOnUsedData = "" + Double.parseDouble(addOnUsedData) / 1048576L;
                                        }
                                    }
                                }
                            }

                            remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_data_summary));
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + " " + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.data_title, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.device_data_ll, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.plan_title, View.VISIBLE);
                            int planDataProgress = 0;


                            // The percentage of the plan used. For example, 512 MB used of 2048
                            // gives 25. The zero check keeps it at 0 when there is no plan
                            // allowance.
                            if (planServiceData != 0)
                            {
                                planDataProgress = (int) (Double.parseDouble(planTypeDataCDMA1) * 100 / planServiceData);
                            }
                            // Usage of 1024 MB or more is shown in GB. For example, 1536 MB
                            // becomes 1.5 through the two-decimal format.
                            if (Double.parseDouble(planTypeDataCDMA1) >= 1024)
                            {
                                Double usedDataGb = Double.valueOf(decimalFormat.format(Double.valueOf(planTypeDataCDMA1) / 1024));
                                String usedDataValue = String.format(mContext.getString(R.string.gb_used), String.valueOf(usedDataGb));
                                remoteViewBig.setTextViewText(R.id.used_data, usedDataValue);
                            }
                            else
                            {
                                String usedDataValue = String.format(mContext.getResources().getString(R.string.mb_used),
                                        String.valueOf(decimalFormat.format(Double.parseDouble(planTypeDataCDMA1))));
                                remoteViewBig.setTextViewText(R.id.used_data, usedDataValue);
                            }
                            if (Double.parseDouble(dataBalanceGsmCdma1) >= 1024)
                            {
                                Double balanceDataGb = Double.valueOf(decimalFormat.format(Double.valueOf(dataBalanceGsmCdma1) / 1024));
                                String balanceData = String.format(mContext.getString(R.string.balance_gb),
                                        String.valueOf(balanceDataGb));
                                remoteViewBig.setTextViewText(R.id.data_remaining, balanceData);
                            }
                            else
                            {
                                String balanceData = String.format(mContext.getResources().getString(R.string.balance_mb),
                                        String.valueOf(decimalFormat.format(Double.parseDouble(dataBalanceGsmCdma1))));
                                remoteViewBig.setTextViewText(R.id.data_remaining, balanceData);
                            }
                            String planTypes;
                            // Ids 1014 and 1012, or a matching brand, use the plan data balance
                            // label. All other cases use the high-speed usage label.
                            if ("1014".equals(configurationId)
                                    || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                                    || "1012".equals(configurationId))
                            {
                                planTypes = mContext.getString(R.string.plan_data_balance);
                            }
                            else
                            {
                                planTypes = mContext.getResources().getString(R.string.plantype_high_speed_data_usage);
                            }
                            // Unlimited plans use a fixed scale. Usage above 20480 MB pins the bar
                            // at 50, otherwise the bar is usage times 100 over 40960, so 10240 MB
                            // gives 25. The remaining text becomes the unlimited label.
                            if (planServiceData >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA))
                            {
                                int bucketlimitProgress = 20480;  // In MB
                                int limitProgress = 40960; // In MB

                                if ((Double.parseDouble(planTypeDataCDMA1) > bucketlimitProgress))
                                {
                                    planDataProgress = 50;
                                }
                                else
                                {
                                    planDataProgress = (int) (Double.parseDouble(planTypeDataCDMA1) * 100 / limitProgress);
                                }
                                remoteViewBig.setProgressBar(R.id.data_progress, 100, planDataProgress, false);
                                remoteViewBig.setViewVisibility(R.id.data_progress, View.VISIBLE);
                                remoteViewBig.setTextViewText(R.id.data_remaining, mContext.getResources().getString(R.string.unlimited_data)); // Update Remaing Data to Unlimited
                            }

                            else if (planServiceData == 0)
                            {
                                // A plan with no allowance shows an empty bar and keeps whatever
                                // remaining text was set above.
                                planDataProgress = 0;
                                remoteViewBig.setProgressBar(R.id.data_progress, 100, planDataProgress, false);
                                remoteViewBig.setViewVisibility(R.id.data_progress, View.VISIBLE);
                            }
                            else
                            {
                                remoteViewBig.setProgressBar(R.id.data_progress, 100, planDataProgress, false);
                                remoteViewBig.setViewVisibility(R.id.data_progress, View.VISIBLE);

                            }

                            // Reformats the current plan end date from dash-separated to
                            // slash-separated month, day and year. A null result leaves the plan
                            // title as the label alone.
                            SimpleDateFormat fromUser = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                            SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                            String planEndDate = null;

                            if (responseValidatedDevice != null && responseValidatedDevice.getResponse().getCurrentPlanEndDate() != null)
                            {
                                planEndDate = CommonUIUtilities.ReformatDate(responseValidatedDevice.getResponse().getCurrentPlanEndDate(), fromUser, myFormat);
                            }
                            if(planEndDate==null)
                            {
                                remoteViewBig.setTextViewText(R.id.plan_title, planTypes);
                            }
                            else
                            {
                                // The label is bolded over its full length and followed by the
                                // expires_on string with the reformatted date.
                                SpannableStringBuilder planBuilder = new SpannableStringBuilder();
                                SpannableString planText = new SpannableString(planTypes);
                                planText.setSpan(new StyleSpan(Typeface.BOLD), 0, planTypes.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                planBuilder.append(planText).append(" ");
                                planBuilder.append(String.format(mContext.getString(R.string.expires_on), planEndDate));
                                remoteViewBig.setTextViewText(R.id.plan_title, planBuilder);
                            }
                            // The add-on balance is shown in GB from 1024 MB up, otherwise in MB,
                            // followed by the balance word.
                            if(hasDataAddOn)
                            {
                                remoteViewBig.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                if (Double.parseDouble(addOnUsedData) >= 1024)
                                {
                                    Double addOnUsedDataGb = Double.valueOf(decimalFormat.format(Double.valueOf(addOnUsedData) / 1024));
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value, addOnUsedDataGb + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat( mContext.getString(R.string.balance))));
                                }
                                else
                                {
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value, decimalFormat.format(Double.parseDouble(addOnUsedData)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat( mContext.getString(R.string.balance))));
                                }

                            }

                            break;
                        }
                        // Unknown configuration ids are treated as an empty balance rather than a
                        // service failure, so config-specific instructions can still apply.
                        default:
                            showErrorMessage(ubiGlobalResponse,false,responseValidatedDevice);
                            break;
                    }

                }
                else
                {
                    // BI_STATUS is missing or not "Completed", so no balances are drawn.
                    showErrorMessage(ubiGlobalResponse,false,responseValidatedDevice);
                }
            }
        }
        catch (Exception e)
        {
            // Any exception while drawing is reported as a service failure, which means only the
            // generic instructions are shown.
            showErrorMessage(ubiGlobalResponse,true,responseValidatedDevice);
        }
        // Posts mNotification as it currently stands, without rebuilding it here.
        // parseBalanceResponse and the end of onResposeSuccess rebuild and post after this.
        if (mBuilder != null)
        {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }
    /**
     * Replaces all balance sections with an error message and instructions. The message is always
     * the generic one. The instructions depend on the configuration id unless the balance service
     * itself failed, and they are cleared for devices that are not voice capable.
     */
    private void showErrorMessage (final UBIGlobalResponse ubiGlobalResponse,final boolean isUBIServiceFailed,final ResponseValidatedDevice responseValidatedDevice)
    {
        tfLogger.add(this.getClass().toString(), "showErrorMessage()", "" + ubiGlobalResponse);
        String configurationId = "";
        String toastMessage = mContext.getResources().getString(R.string.generic_error_message_1);
        String toastInstructions = mContext.getString(R.string.generic_error_message_2);
        if(!isUBIServiceFailed)
        {
            // A missing response or configuration leaves the id null, so the generic instructions
            // stay.
            configurationId = (ubiGlobalResponse.getResponse() != null && ubiGlobalResponse.getResponse().getConfiguration() != null) ? ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId() : null;
            if(configurationId!=null && configurationId.length() > 0) {
                switch (configurationId)
                {
                    // 1001 and 1003 get usage instructions. The five ids below get balance
                    // instructions, and 1014 gets none. Any other id keeps the generic
                    // instructions.
                    case "1001":
                    case "1003":
                        toastInstructions = mContext.getString(R.string.usage_message_instruction);
                        break;
                    case "1002":
                    case "1004":
                    case "1005":
                    case "1006":
                    case "1012":
                        toastInstructions = mContext.getString(R.string.balance_message_instruction);
                        break;
                    case "1014":
                        toastInstructions = "";
                        break;
                }
            }
        }
        try
        {
            // A device that is not voice capable never shows instructions. If the device or its
            // type cannot be read, the exception is swallowed and the current instructions stay.
            if(!CommonUIUtilities.isDeviceVoiceCapable(responseValidatedDevice.getResponse().getDeviceType()))
            {
                toastInstructions = "";
            }
        }
        catch (Exception e)
        {
            // keep the current instructions when the device type is unavailable
        }
        setWidgetToastMsg(toastMessage);
        remoteViewBig.setViewVisibility(R.id.widget_toast_msg_instructions, View.VISIBLE);
        // Removes the airtime button's tap action, so a tap does nothing while the error is
        // displayed.
        remoteViewBig.setOnClickPendingIntent(R.id.add_airtime_button, null);
        remoteViewBig.setTextViewText(R.id.widget_toast_msg_instructions, toastInstructions);
        // INVISIBLE rather than GONE, so the title row keeps its space while its contents are
        // hidden.
        remoteViewBig.setViewVisibility(R.id.title_date_layout, View.INVISIBLE);
        remoteViewBig.setViewVisibility(R.id.data_title, View.GONE);
        remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
    }

    /**
     * Shown when validation fails or cannot be parsed. The airtime button is hidden, the "not
     * available" message is set and the update button is re-wired so a tap retries. The
     * notification is then rebuilt and posted.
     */
    public void validateDeviceFailureViews()
    {
        remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
        // Unlike the other failure paths, this keeps the usage section visible and hides the
        // remaining sections.
        remoteViewBig.setViewVisibility(R.id.usage_layout, View.VISIBLE);
        remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
        setWidgetToastMsg(mContext.getResources().getString(R.string.not_available));
        // Points the update button back at this receiver, so tapping it runs onReceive and a new
        // validation.
        Intent updateReceiver = new Intent(mContext, MyAccountReceiver.class);

        PendingIntent updateIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            updateIntent = PendingIntent.getBroadcast(mContext, 0, updateReceiver, PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            updateIntent = PendingIntent.getBroadcast(mContext, 0, updateReceiver, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViewBig.setOnClickPendingIntent(R.id.update_button, updateIntent);
        mBuilder.setCustomBigContentView(remoteViewBig);
        mBuilder.setCustomContentView(remoteView);
        mNotification = mBuilder.build();

        if (mBuilder != null)
        {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }
    /**
     * Makes the toast line visible with the given text. It does nothing when the expanded view has
     * not been created yet.
     */
    public void setWidgetToastMsg(String message)
    {
        if (remoteViewBig != null)
        {
            remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.VISIBLE);
            remoteViewBig.setTextViewText(R.id.widget_toast_msg, message);
        }
    }
    /**
     * The UBI payload is read from the "ResponseUbiData" extra. The spinner is hidden first. A
     * result code of MSG_ERROR shows the config-specific error, and any other code goes through updateUI,
     * which also handles a -1 code inside the payload. updateUI posts once itself. The post below
     * carries a notification rebuilt with the current views.
     */
    public void parseBalanceResponse(int resultCode, Bundle resultData,ResponseValidatedDevice responseValidatedDevice)
    {
        // The payload is read as a Parcelable from the result Bundle and cast, so the job must
        // store a UBIGlobalResponse under this key.
        final UBIGlobalResponse ubiGlobalResponse = (UBIGlobalResponse) resultData.getParcelable("ResponseUbiData");
        tfLogger.add(this.getClass().toString(), "parseBalanceResponse()", "" + ubiGlobalResponse);
        // Hidden before either path runs, so the spinner never stays over an error or a rendered
        // balance.
        hideProgress();
        if (resultCode == UBIRetryJobIntentService.MSG_ERROR)
        {
            showErrorMessage(ubiGlobalResponse,false,responseValidatedDevice);
        }
        else
        {
            updateUI(ubiGlobalResponse,responseValidatedDevice);
        }
        mBuilder.setCustomBigContentView(remoteViewBig);
        mBuilder.setCustomContentView(remoteView);
        mNotification = mBuilder.build();

        if (mBuilder != null)
        {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }
    /**
     * Uses INVISIBLE, so the spinner's space is kept in the layout. It does nothing while the
     * expanded view is null.
     */
    public  void hideProgress()
    {
        LogInstrumentation.i(TAG,"in hideProgress()");
        if (remoteViewBig != null)
        {
            remoteViewBig.setViewVisibility(R.id.fetch_bal_progress, View.INVISIBLE);
        }
    }
    /**
     * Fills one row of the hotspot section. With isPrimary true it writes the hotspot_* views and
     * a hotspot plan label, otherwise the hotspot_service_* views. Usage and balance strings must
     * parse as numbers in MB, and planData is the allowance in MB that selects the label.
     */
    private void setHotspotData(boolean isPrimary, long planData, String usedData, DecimalFormat decimalFormat, String dataBalanceGsmCdma, String configurationId,ResponseValidatedDevice responseValidatedDevice,boolean isAddOnPresent,String addOnDataUsed)
    {
        String planType;
        // The three view ids chosen here let one body serve both rows. Only the add-on views
        // further down are chosen separately.
        int firstLineUsedDataTextViewID = isPrimary ? R.id.hotspot_used_data : R.id.hotspot_service_used_data;
        int firstLineDataRemainingTextViewID = isPrimary ? R.id.hotspot_data_remaining : R.id.hotspot_service_data_remaining;
        int firstLinePlanTitleTextViewID = isPrimary ? R.id.hotspot_plan_title : R.id.hotspot_service_plan_title;
        int progress;
        if (planData != 0)
        {
            double planDataDouble = Double.parseDouble(usedData);
        }
        // Usage of 1024 MB or more is written in GB. For example, 2048 becomes 2.0, and smaller
        // values are written in MB with two decimals.
        if (Double.parseDouble(usedData) >= 1024)
        {
            Double usedDataGb = Double.valueOf(decimalFormat.format(Double.valueOf(usedData) / 1024));
            String usedDataValue = String.format(mContext.getString(R.string.gb_used), String.valueOf(usedDataGb));
            remoteViewBig.setTextViewText(firstLineUsedDataTextViewID, usedDataValue);
        }
        else
        {
            String usedDataValue = String.format(mContext.getResources().getString(R.string.mb_used),
                    String.valueOf(decimalFormat.format(Double.parseDouble(usedData))));
            remoteViewBig.setTextViewText(firstLineUsedDataTextViewID, usedDataValue);
        }
        // The remaining balance follows the same MB/GB rule as usage. On unlimited plans, it is
        // replaced by the unlimited label.
        if (Double.parseDouble(dataBalanceGsmCdma) >= 1024)
        {
            Double balanceDataGb = Double.valueOf(decimalFormat.format(Double.valueOf(dataBalanceGsmCdma) / 1024));
            String balanceData = String.format(mContext.getString(R.string.balance_gb),
                    String.valueOf(balanceDataGb));
            remoteViewBig.setTextViewText(firstLineDataRemainingTextViewID, balanceData);
        }
        else
        {
            String balanceData = String.format(mContext.getString(R.string.balance_mb),
                    String.valueOf(decimalFormat.format(Double.parseDouble(dataBalanceGsmCdma))));
            remoteViewBig.setTextViewText(firstLineDataRemainingTextViewID, balanceData);
        }
        // An allowance at or above the UNLIMITED_DATA constant counts as unlimited. The primary
        // row always uses the hotspot label, and the other row uses the plan data balance label
        // for 1014 or a matching brand, or the plan data usage label otherwise.
        if (planData >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA))
        {
            if ("1014".equals(configurationId)
                    || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS"))
            {
                if(isPrimary)
                {
                    planType = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                }
                else
                    planType = mContext.getString(R.string.plan_data_balance);
            }
            else
            {
                if(isPrimary)
                {
                    planType = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                }
                else
                    planType = mContext.getResources().getString(R.string.plantype_plan_data_usage);
            }
            long bucketlimit = 20480;
            long limit = 40960; // In MB
            if ((Double.parseDouble(usedData) > bucketlimit))
            {
                progress = 50;
            }
            else
            {
                progress = (int) (Double.parseDouble(usedData) * 100 / limit);
            }
            remoteViewBig.setTextViewText(firstLineDataRemainingTextViewID, mContext.getResources().getString(R.string.unlimited_data)); // Update Remaing Data to Unlimited
        }
        else if (planData == 0)
        {
            // Without an allowance the plan title becomes empty, or only the bold-free expiry text
            // when an end date exists.
            progress = 0;
            planType = "";
        }
        else
        {
            // A limited allowance uses the same label choice as unlimited. The one difference is
            // that the non-primary row falls back to the high-speed usage label.
            if ("1014".equals(configurationId)
                    || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS"))
            {
                if(isPrimary)
                {
                    planType = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                }
                else
                    planType = mContext.getString(R.string.plan_data_balance);
            }
            else
            {
                if(isPrimary)
                {
                    planType = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                }
                else
                    planType = mContext.getResources().getString(R.string.plantype_high_speed_data_usage);
            }
        }

        // The same dash-to-slash reformatting of the current plan end date as the 1001 block,
        // appended after the bold label when present.
        SimpleDateFormat fromUser = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String planEndDate = null;

        if (responseValidatedDevice != null && responseValidatedDevice.getResponse().getCurrentPlanEndDate() != null)
        {
            planEndDate = CommonUIUtilities.ReformatDate(responseValidatedDevice.getResponse().getCurrentPlanEndDate(), fromUser, myFormat);
        }
        if (planEndDate == null)
        {
            remoteViewBig.setTextViewText(firstLinePlanTitleTextViewID, planType);
        }
        else
        {
            SpannableStringBuilder planBuilder = new SpannableStringBuilder();
            SpannableString planText = new SpannableString(planType);
            planText.setSpan(new StyleSpan(Typeface.BOLD), 0, planType.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            planBuilder.append(planText).append(" ");
            planBuilder.append(String.format(mContext.getString(R.string.expires_on), planEndDate));
            remoteViewBig.setTextViewText(firstLinePlanTitleTextViewID, planBuilder);

        }
        // The primary row writes the add-on balance into the shared add-on view and returns. It
        // does not change that layout's visibility.
        if (isAddOnPresent && isPrimary)
        {
            if (Double.parseDouble(addOnDataUsed) >= 1024)
            {
                Double formattedData = Double.valueOf(decimalFormat.format(Double.valueOf(addOnDataUsed) / 1024));
                remoteViewBig.setTextViewText(R.id.data_add_on_value, formattedData + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }
            else
            {
                remoteViewBig.setTextViewText(R.id.data_add_on_value, decimalFormat.format(Double.parseDouble(addOnDataUsed)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }
            return;
        }
        // The non-primary row shows its own add-on layout and writes the balance there, in GB from
        // 1024 MB up.
        if(!isPrimary && isAddOnPresent)
        {
            remoteViewBig.setViewVisibility(R.id.service_data_add_on_layout, View.VISIBLE);
            if (Double.parseDouble(addOnDataUsed) >= 1024)
            {
                Double formattedData = Double.valueOf(decimalFormat.format(Double.valueOf(addOnDataUsed) / 1024));
                remoteViewBig.setTextViewText(R.id.service_data_add_on_value, formattedData + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }
            else
            {
                remoteViewBig.setTextViewText(R.id.service_data_add_on_value, decimalFormat.format(Double.parseDouble(addOnDataUsed)) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }
        }
    }
    /**
     * Returns true for any string Double.parseDouble accepts, including "NaN", "Infinity",
     * exponent forms such as "1e3" and values with surrounding spaces. It returns false for null
     * or unparsable text.
     */
    private boolean isNumeric(String data)
    {
        if (data == null)
        {
            return false;
        }

        try
        {
            double mins = Double.parseDouble(data);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }

}
