/*
 * Application subclass that sets up process-wide services at startup and holds state the rest of
 * the app shares. onCreate runs setup in a fixed order: library context and Firebase, remote
 * config defaults, the static instance, the Message Center badge listener, Urban Airship takeoff,
 * the notification channel, MadMe host registration, optional LanvoTro start, then the Welrorel
 * Protection object. Other code reaches it through getInstance, starts the SpiceManager through
 * startSpiceManager before using it, and stores UBI responses in an in-memory map keyed by device
 * key.
 */
package com.selnonia.generic.myaccountcommonui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.welrorel.protection.android.Protection;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.madme.mobile.sdk.DefaultHostApplication;
import com.madme.mobile.sdk.MadmeService;
import com.octo.android.robospice.SpiceManager;
import com.lanvotro.instrument.LanvoTro;
import com.lanvotro.instrument.SessionCookieOnChangeListener;
import com.selnonia.generic.myaccountcommonlib.security.WelrorelUtilities;
import com.selnonia.generic.myaccountcommonui.constants.RemoteConfigConstants;
import com.selnonia.generic.myaccountcommonui.urban.UrbanAirshipAutoPilot;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.MyLibApplication;
import com.selnonia.generic.myaccountlibrary.ServiceRequestMonior;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.InboxListener;
import com.urbanairship.messagecenter.MessageCenter;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyApplication extends MyLibApplication {
	/**
	 * Created with the application object but not started; startSpiceManager starts it on demand.
	 */
	private SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);
	/**
	 * Static, so the flag outlives any single activity and is shared by all callers; it defaults
	 * to false.
	 */
	private static boolean isNewLoginRefreshRequired;
	private static MyApplication mInstance;

	private Map<String, UBIGlobalResponse> ubiGlobalResponses;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the later steps that read GlobalLibraryValues, such as the LanvoTro feature
		// check and the production URL lookup.
		GlobalLibraryValues.setAppContext(this);
		FirebaseApp.initializeApp(this);
		MyAccountFirebaseLogs.initializeFirebaseAnalytics(this);
		SelnoniaLogger selnoniaLogger = new SelnoniaLogger("MyAccount.txt");
		selnoniaLogger.add(getClass().toString(), "MyApplication", "Created");
		selnoniaLogger.close();

		// Sets the default locale for the whole process, so locale-sensitive formatting and case
		// conversion follow US rules whatever the device language is.
		Locale.setDefault(Locale.US);

		//Global Values initialized here
		ubiGlobalResponses = new HashMap<String, UBIGlobalResponse>();
		// The new object is not stored, so any effect comes from its constructor alone.
		new ServiceRequestMonior();

		// Remote configuration settings and defaults

		try {
			// Config errors are logged and startup carries on without remote config.
			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			// The minimum fetch interval limits how often fetched values are refreshed from the
			// server.
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(RemoteConfigConstants.DEFAULT_CACHE_EXPIRATION_DURATION)
					.build();
			mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
			// Defaults from the XML resource apply until fetched values are activated.
			mFirebaseRemoteConfig.setDefaultsAsync(R.xml.map);
		} catch (Exception e) {
			SelnoniaLogger.writeLog(getClass().toString(), "MyApplication", "mFirebaseRemoteConfig", e.toString());
		}

		// Assigned before the inbox listener is added, because onInboxUpdated passes mInstance to
		// the badge library.
		mInstance = this;

		try {
			// inboxListener is an instance field, so it is already built when the application
			// object is constructed, before onCreate runs.
			MessageCenter.shared().getInbox().addListener(inboxListener);
		} catch (Exception e) {
			selnoniaLogger.add(getClass().toString(), "MyApplication: ", e.toString());
		}
		// Must come before anything that relies on CommonUIGlobalValues holding the package name.
		CommonUIGlobalValues.setPackageName(getPackageName());
		// Urban Airship takes off before registerMadMeService, whose push-token callback calls
		// UAirship.shared().
		setUrbanAirShipTakeOff();

		setNotificationChannel();
		//MADME:
		registerMadMeService();
		// LanvoTro:
		if (GlobalLibraryValues.isFeatureLanvoTroEnabled()) initLanvoTroSDK();

		try {
			// Any failure here leaves WelrorelUtilities without a Protection, so getWelrorelToken
			// returns null from then on.
			String productionUrl = "https://" + GlobalRestRequestValues.getProductionUrlV2(this);//Get the brand specific production URL
			WelrorelUtilities.setProtection(Protection.protection(this, new URL(productionUrl)));
		} catch (Exception e) {
		}
	}

	@Override
	public void onTerminate() {// This method is for use in emulated process environments. It will never be called on a production Android device,
		// where processes are removed by simply killing them; no user code (including this callback) is executed when this happens.
		super.onTerminate();
		// Stops the shared SpiceManager when the process ends in an emulated environment.
		spiceManager.shouldStop();
	}

	@Override
	public void onLowMemory() {// This is called when the overall system is running low on memory, and would like actively running processes to
		// tighten their belts. Should be implemented by clients
		super.onLowMemory();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * The isStarted check makes repeat calls do nothing once the manager is running.
	 */
	public void startSpiceManager() {
		if (!spiceManager.isStarted()) {
			spiceManager.start(getApplicationContext());
		}
	}

	/**
	 * Returns the same manager whether or not it has been started.
	 */
	public SpiceManager getSpiceManager() {
		return spiceManager;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so classes in secondary dex files can be loaded before
		// onCreate touches them.
		MultiDex.install(this);
	}

	/**
	 * Looks up by the key given; addUbiGlobalResponses stores each response under its device key,
	 * so a lookup finds it only with that key.
	 */
	public UBIGlobalResponse getUbiGlobalResponses(String url) {
		return ubiGlobalResponses.get(url);
	}

	/**
	 * A second response with the same device key replaces the first.
	 */
	public void addUbiGlobalResponses(UBIGlobalResponse ubiGlobalResponse) {
		this.ubiGlobalResponses.put(ubiGlobalResponse.getDeviceKey(), ubiGlobalResponse);
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so this null does
	 * not undo the instance set in onCreate.
	 */
	private FirebaseRemoteConfig mFirebaseRemoteConfig = null;

	public void updateConfig(FirebaseRemoteConfig config) {
		mFirebaseRemoteConfig = config;
	}

	//implementation of InboxListener: updates the launcher badge with the unread count
	private InboxListener inboxListener = new InboxListener() {
		@Override
		public void onInboxUpdated() {
			try {
				// Errors from Message Center or the badge library are sent to Crashlytics and not
				// rethrown.
				int unreadCount = MessageCenter.shared().getInbox().getUnreadCount();
				ShortcutBadger.applyCount(mInstance, unreadCount);
			} catch (Exception e) {
				MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
				MyAccountFirebaseLogs.crashlyticsLogException(e);
			}
		}
	};

	//exception handling
	final Thread.UncaughtExceptionHandler androidHandler = Thread.getDefaultUncaughtExceptionHandler();

	/**
	 * Passes the throwable to the captured default handler; if there was none, it ends the process
	 * with exit status 2.
	 */
	private void handleUncaughtException(Thread thread, Throwable e) {
		if (androidHandler != null) {
			androidHandler.uncaughtException(thread, e);
		} else {
			System.exit(2);
		}
	}

	/**
	 * Setter overload sharing its name with the getter below; both read and write the same static
	 * flag.
	 */
	public static void isLoginRefreshRequired(boolean refreshRequired) {
		isNewLoginRefreshRequired = refreshRequired;
	}

	public static boolean isLoginRefreshRequired() {
		return isNewLoginRefreshRequired;
	}

	/**
	 * Builds the Airship config from the autopilot and passes the autopilot itself as the ready
	 * callback.
	 */
	private void setUrbanAirShipTakeOff() {
		UrbanAirshipAutoPilot autoPilot = new UrbanAirshipAutoPilot();
		UAirship.takeOff(this, autoPilot.createAirshipConfigOptions(this), autoPilot);
	}

	public static void requestManualPost() {
	}

	private void setNotificationChannel() {
		// Notification channels exist only from Android O (API 26), so older devices skip this
		// step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Get the default notification manager
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Create a NotificationChannel
			NotificationChannel notificationChannel =
					new NotificationChannel("com.selnonia.generic.myaccountcommonui.notification.MyAccount", ConstantsUILib.SERVICE_ENDING_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
			// Lets notifications on this channel show in full on the lock screen.
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	// MADME
	public static void registerMadMeService() {
		// Static, so the host application can be registered without an instance; onCreate calls it
		// after Urban Airship takeoff.
		MadmeService.setHostApplication(new DefaultHostApplication() {

			@Override
			public Map<String, String> onSupplyClientIds() {
				// The map is empty unless a non-empty MadMe opaque id is set, in which case it
				// holds one entry under "uuid7".
				Map<String, String> ids = new HashMap<String, String>();
				String uuid7 = CommonUIGlobalValues.getMadMeOpaqueId();
				if (uuid7 != null && !uuid7.isEmpty()) {
					ids.put("uuid7", uuid7);
				}
				return ids;
			}

			/**
			 * Gets called when a new push token is required for UUID generation.
			 * It can also be called as a settings change callback if using the default settings form
			 */
			@Override
			public void onExistingPushTokenRequired() {
				super.onExistingPushTokenRequired();

				String pushToken =
						UAirship.shared().getPushManager().getPushToken();
				// MadMe gets the token only when Urban Airship has a non-empty one.
				if (!TextUtils.isEmpty(pushToken)) {
					MadmeService.registerPushToken(pushToken);
				}
			}
		});
	}

	/**
	 * Any initialization failure is swallowed, and LanvoTro stays off for this process.
	 */
	private void initLanvoTroSDK() {
		try {
			String clientName = CommonUIGlobalValues.getQmBrowserName();
			String userId = CommonUIGlobalValues.getQmUUID();
			LanvoTro.initialize(CommonUIGlobalValues.getQmSubscription(), userId, this)
					.withBrowserName(clientName)
					.start();
			LanvoTro.addSessionCookieOnChangeListener(new SessionCookieOnChangeListener() {
				@Override
				protected void onChange(String sessionCookie, String userCookie) {
					// The session and user cookie ids are stored only when a session cookie is
					// present. With a null session cookie and a user cookie of "u", only the
					// Crashlytics user-cookie key is set.
					if (sessionCookie != null) {
						FirebaseCrashlytics.getInstance().setCustomKey("QM_session_cookie", sessionCookie);
						CommonUIGlobalValues.setQmSessionId(sessionCookie);
						CommonUIGlobalValues.setQmUserCookieId(userCookie);
					}
					if (userCookie != null) {
						FirebaseCrashlytics.getInstance().setCustomKey("QM_user_cookie", userCookie);
					}
				}
			});

		} catch (Exception e) {
		}
	}
}
