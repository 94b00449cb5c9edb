/*
 * Runs the app's pre-launch sequence. A kill-switch config is fetched from cache or network on an
 * IO thread, and its callbacks then start Firebase config reading, the optional LanvoTro session
 * and the age check. The flow then either opens LaunchActivity when the user agreement is not
 * accepted, or walks a queue of runtime permission prompts before handing off to
 * LaunchUtility.finishLaunch. Prompts are driven by permissionsQue and the runtime_* fields, which
 * the dialog listeners and the system permission callback share. Every prompt outcome funnels
 * through callBackFromPermissionFromPopup, which shows the next entry or ends in
 * onRequestPermissionsResultFinal.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import androidx.appcompat.app.AppCompatActivity;
import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.madme.mobile.sdk.MadmeService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.lanvotro.instrument.LanvoTro;
import com.lanvotro.instrument.SessionCookieOnChangeListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountcommonui.agecompliance.IAgeVerifierContinue;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountcommonui.urban.MyAccountUaTags;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAWS;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.AWSRequest;
import com.selnonia.generic.myaccountlibrary.utils.APILogger;
import com.urbanairship.UAirship;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.Queue;
import java.util.function.Consumer;

import javax.inject.Inject;

@AndroidEntryPoint(AppCompatActivity.class)
public class PreLaunchActivity extends Hilt_PreLaunchActivity {

	/**
	 * A new AgeVerifierService is built from this factory each time the chooser callback in
	 * onReady runs, and it is stored in ageVerifierService.
	 */
	@Inject
	AgeVerifierService.Factory ageFactory;
	private AgeVerifierService ageVerifierService;

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Each
	 * request carries exactly one permission.
	 */
	private static final int PERMISSIONS_REQUEST = 1;
	/**
	 * FIFO of prompts still to show. checkPermissionsAndInit clears and refills it,
	 * startPermissionQueCheck removes one entry per prompt, and it can grow mid-flow when a
	 * coarse-location grant adds background location.
	 */
	public Queue<PermissionData> permissionsQue = new LinkedList<>();
	/**
	 * These runtime_* fields mirror the PermissionData currently prompted. The dialog listeners
	 * and the system result callback run later and read them to know which permission is in play.
	 */
	String runtime_denyCheckBox;
	String runtime_heading;
	String runtime_permission;
	String runtime_permissionDisplayStr = "";
	/**
	 * Read by the Accept listener at click time. "Continue" requests the permission and "Continue
	 * without permission" moves to the next prompt; any other value makes Accept only dismiss the
	 * dialog.
	 */
	String runtime_popupCurrentStatus;
	/**
	 * Progress view shown while the kill-switch request runs. Both the success and the error
	 * callback stop it.
	 */
	private CustomProgressView pd;
	protected SelnoniaLogger tfLogger;
	private Context context;
	private LaunchUtility mLaunchUtility;
	/**
	 * Holds the kill-switch subscription so onDestroy can dispose it, which keeps its callbacks
	 * and startInit from running against a destroyed activity.
	 */
	private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SplashScreen.installSplashScreen(this);
		setContentView(R.layout.activity_pre_launch);

		// Both bars take the screen background colour. On O and later the light-bar flags switch
		// the system icons to dark so they stay visible on that light colour.
		int screenBackgroundColor = ContextCompat.getColor(this, R.color.Verizon_White);
		getWindow().setStatusBarColor(screenBackgroundColor);
		getWindow().setNavigationBarColor(screenBackgroundColor);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			View view = getWindow().getDecorView();
			view.setSystemUiVisibility(
				view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}

		// From API 35 the window draws behind the system bars, so the content view is padded by
		// their insets. Returning CONSUMED stops the same insets from also reaching child views
		// and padding them twice.
		if (Build.VERSION.SDK_INT >= 35) {
			View content = getWindow().getDecorView().findViewById(android.R.id.content);
			if (content != null) {
				final View finalContent = content;
				ViewCompat.setOnApplyWindowInsetsListener(finalContent, (v, insets) -> {
					Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
					v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
					return WindowInsetsCompat.CONSUMED;
				});
			}
		}

		// This logger writes to "MyAccount.txt" and is closed in onDestroy, after the disposables
		// are cleared.
		tfLogger = new SelnoniaLogger("MyAccount.txt");
		context = this;
		mLaunchUtility = new LaunchUtility(this);
		// isFirstInstall is true when the install and last-update times are equal, so a
		// first-install tag is sent on every launch until the app is updated.
		if (isFirstInstall()) {
			//This event is sent whenever a user launches the Android app for the first time.
			MyAccountUaTags.setChannelTagGroup("device_info", "first_install");
		}

		// For the STRAIGHTTALK brand, Madme is updated only when a non-empty opaque id is stored.
		if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
			String madpid = CommonUIGlobalValues.getMadMeOpaqueId();
			if (madpid != null && !madpid.isEmpty()) {
				MadmeService.update();
			}
		}

		// Everything after the splash depends on this call, because startInit runs from the
		// kill-switch callbacks. The Firebase calls below do not wait for it.
		performAWSImpervaKillSwitch();
		// The token result is only logged as success or failure; the token itself is not used
		// here.
		FirebaseMessaging.getInstance().getToken()
			.addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					if (task.isSuccessful()) {
						tfLogger.add(getClass().toString(), "FCM Subscribe", "success");
					}
					else {
						tfLogger.add(getClass().toString(), "FCM Subscribe", "failure");
					}

				}
			});
		// Subscribes the device to the "maintenance" messaging topic. The completion result
		// changes nothing here.
		FirebaseMessaging.getInstance().subscribeToTopic("maintenance")
			.addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(@NonNull Task<Void> task) {
					if (task.isSuccessful()) {

					}
				}
			});
		if (GlobalLibraryValues.getBrand().equals("STRAIGHTTALK")) {
			String madpid = CommonUIGlobalValues.getMadMeOpaqueId();
			if (madpid != null && !madpid.isEmpty()) {
				MadmeService.update();
			}
		}
	}

	/**
	 * Passes onReady as the callback for remote config reading, then registers the login
	 * feature-flag listener with its own logger and the shared FirebaseRemoteConfig instance.
	 */
	private void startInit() {
		CommonUIUtilities.readFirebaseConfig(this::onReady, getClass().getName());
		CommonUIUtilities.registerLoginFeatureFlagListener(getClass().getName(),
				new SelnoniaLogger("MyAccount.txt"), FirebaseRemoteConfig.getInstance());
	}

	private void onReady() {
		// LanvoTro is started before the age check so that the session covers the rest of
		// launch.
		if (GlobalLibraryValues.isFeatureLanvoTroEnabled()) {
			initLanvoTroSDK();
		}
		// showEnvChooser accepts synchronously with true, so the age check starts right away. The
		// Boolean it passes is never inspected.
		showEnvChooser(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean accepted) {
				ageVerifierService = ageFactory.create();

				ageVerifierService.start(PreLaunchActivity.this, new IAgeVerifierContinue() {
					@Override
					public void onContinue() {
						// Once the age check continues, an unaccepted agreement goes straight to
						// LaunchActivity. Otherwise the spice manager is started before the
						// permission flow. fetchPackageInfo runs after checkPermissionsAndInit
						// returns, by which time a dialog may be showing or finishLaunch may
						// already have run.
						if (!CommonUIGlobalValues.getEndUserAgreementAccepted()) {
							goToTermsPage();
						}
						else {
							MyApplication.getInstance().startSpiceManager();
							checkPermissionsAndInit();
							mLaunchUtility.fetchPackageInfo();
						}
					}
				});

			}
		});
	}

	/**
	 * Starts LanvoTro only when the application context is an Application, using the subscription,
	 * UUID and browser name held in CommonUIGlobalValues. Any exception is swallowed so that
	 * launch continues without a session.
	 */
	private void initLanvoTroSDK() {
		try {
			Context context = getApplicationContext();
			if (context instanceof Application) {
				Application appContext = (Application) context;
				String browserName = CommonUIGlobalValues.getQmBrowserName();
				String uuid = CommonUIGlobalValues.getQmUUID();
				LanvoTro.initialize(CommonUIGlobalValues.getQmSubscription(), uuid, appContext)
					.withBrowserName(browserName)
					.start();

				// When the session cookie is non-null, it becomes a Crashlytics key and both
				// cookies are stored globally, so the user cookie is stored even when it is null.
				// The user cookie gets its own Crashlytics key only when it is non-null.
				LanvoTro.addSessionCookieOnChangeListener(new SessionCookieOnChangeListener() {
					@Override
					protected void onChange(String sessionCookie, String userCookie) {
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
			}
		}
		catch (Exception e) {
			// LanvoTro initialization failures are ignored
		}
	}

	/**
	 * Accepts at once with true, so onReady's callback runs inside this call.
	 */
	private void showEnvChooser(Consumer<Boolean> onAccepted) {
		onAccepted.accept(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any progress dialog LaunchUtility is showing, so none is left attached while the
		// activity is not visible.
		mLaunchUtility.stopProgressDialog();
	}

	@Override
	public void onDestroy() {
		// Disposing first keeps a pending kill-switch callback from running after the loggers
		// below are closed.
		mCompositeDisposable.clear();
		mLaunchUtility.closeTfLogger();
		tfLogger.close();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 345 is the request code from setOnActivityResultIntent. 0 equals
		// Activity.RESULT_CANCELED, and on it the permission check restarts from scratch with a
		// rebuilt queue.
		if (requestCode == 345 && resultCode == 0) {
			checkPermissionsAndInit();
		}
	}

	/**
	 * Rebuilds the prompt queue. Phone state, and notifications on API 33 and later, are queued
	 * when not granted and not marked do-not-display. Before API 33, or when already granted,
	 * notifications are enabled directly. Example: on API 34 with phone granted and notifications
	 * denied once, the queue holds one entry and a dialog is shown.
	 */
	private void checkPermissionsAndInit() {
		if (permissionsQue != null) {
			permissionsQue.clear();
		}
		// Only logs the current location grant; location is not requested here.
		locationPermissionEvent();
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
			!= PackageManager.PERMISSION_GRANTED) {
			PermissionData permissionData = new PermissionData("Phone permission",
				getResources().getString(R.string.permission_required_explanation_phone_state_deny),
				Manifest.permission.READ_PHONE_STATE,
				getResources().getString(R.string.permission_required_explanation_phone_state));
			if (!CommonUIGlobalValues.getDoNotDisplayPermissionsStatus(
				Manifest.permission.READ_PHONE_STATE)) {
				permissionsQue.add(permissionData);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED) {
				PermissionData permissionData = new PermissionData("Notification permission",
					getResources()
						.getString(R.string.permission_required_explanation_post_notifications_deny),
					Manifest.permission.POST_NOTIFICATIONS, getResources()
					.getString(R.string.permission_required_explanation_post_notifications));
				if (!CommonUIGlobalValues.getDoNotDisplayPermissionsStatus(
					Manifest.permission.POST_NOTIFICATIONS)) {
					permissionsQue.add(permissionData);
				}
			}
			else {
				UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
			}
		}
		else {
			UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
		}
		// A non-empty queue hands off to the dialog chain, and launch later finishes in
		// onRequestPermissionsResultFinal. An empty queue reads the device identifiers and
		// finishes or goes to terms right here.
		if (permissionsQue.size() > 0) {
			startPermissionQueCheck(permissionsQue);
		}
		else {
			mLaunchUtility.initMdnIccidEsn();
			if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
				mLaunchUtility.setActivity(this);
				mLaunchUtility.finishLaunch(this);
			}
			else {
				goToTermsPage();
			}
		}
	}

	/**
	 * Runs once the queue is drained. The device identifiers are read only if phone state is now
	 * granted, and on API 33 and later the notification flag is set to match the grant. Reached
	 * through callBackFromPermissionFromPopup, the queue is empty, so the agreement flag alone
	 * picks finishLaunch or the terms page.
	 */
	public void onRequestPermissionsResultFinal() {
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
			== PackageManager.PERMISSION_GRANTED) {
			mLaunchUtility.initMdnIccidEsn();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
				== PackageManager.PERMISSION_GRANTED) {
				UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
			}
			else {
				UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
			}
		}
		if (CommonUIGlobalValues.getEndUserAgreementAccepted() && permissionsQue.size() <= 0) {
			mLaunchUtility.setActivity(this);
			mLaunchUtility.finishLaunch(this);
		}
		else {
			goToTermsPage();
		}
	}

	private void goToTermsPage() {
		Intent intent = new Intent(this, LaunchActivity.class);
		// NEW_TASK with CLEAR_TOP plus finish means this activity is not kept behind
		// LaunchActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void startPermissionQueCheck(Queue<PermissionData> permissionsQue) {
		// remove throws on an empty queue, so every caller checks the size first. Each prompt
		// starts in the "Continue" state.
		PermissionData permissionData = permissionsQue.remove();
		runtime_denyCheckBox = permissionData.denyCheckBox;
		runtime_heading = permissionData.heading;
		runtime_permission = permissionData.permission;
		runtime_permissionDisplayStr = permissionData.permissionDisplayString;
		showPopUp("Continue", false);
	}

	public void showPopUp(String popupCurrentStatus, boolean ignoreUntickingPermission) {
		// The dialog is not cancelable, so only its buttons or link can move the flow on. The
		// right button, labelled Accept, is wired through the negative-button listener type and
		// the left Skip button through the positive one; go by the labels.
		ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
		scrollTextDialog.init();
		scrollTextDialog.setCancelable(false);

		scrollTextDialog.setTwoButtons();
		scrollTextDialog.setRightButtonText("Accept");
		scrollTextDialog.setLeftButtonText("Skip");
		scrollTextDialog.setFields(runtime_heading, runtime_permissionDisplayStr);

		scrollTextDialog.setCustomDialogRightButtonClickListener(
			new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {

				@Override
				public void onNegativeButtonClick(Dialog dialog) {
					dialog.dismiss();
					if (runtime_popupCurrentStatus.equals("Continue")) {
						ActivityCompat.requestPermissions(PreLaunchActivity.this,
							new String[]{runtime_permission}, PERMISSIONS_REQUEST);
					}
					else if (runtime_popupCurrentStatus.equals("Continue without permission")) {
						callBackFromPermissionFromPopup();
					}
				}
			});
		scrollTextDialog.setCustomDialogLeftButtonClickListener(
			new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {

				@Override
				public void onPositiveButtonClick(Dialog dialog) {
					dialog.dismiss();
					// Each Skip increments a per-permission count. Example: skips one and two keep
					// the prompt; the third makes the count 3, which is over 2, so the permission
					// is marked do-not-display and checkPermissionsAndInit stops queuing it.
					CommonUIGlobalValues.incrementSkipCountLocationPermission(runtime_permission);
					if (CommonUIGlobalValues.getSkipCountLocationPermission(runtime_permission)
						> 2) {
						CommonUIGlobalValues.setDoNotDisplayPermissionsStatus(runtime_permission);
					}
					callBackFromPermissionFromPopup();
				}
			});

		// The settings link is added only when ignoreUntickingPermission is true.
		// startPermissionQueCheck passes false.
		if (ignoreUntickingPermission) {
			scrollTextDialog.setLinktext("Click here to enable access to this functionality.");
			scrollTextDialog.setCustomDialogTextLinkList(
				new ScrollTextDialog.CustomDialogTextLinkLisetner() {

					@Override
					public void onClickTextLink(Dialog dialog) {
						dialog.dismiss();
						setOnActivityResultIntent();
					}
				});
		}
		scrollTextDialog
			.commitDialog(PreLaunchActivity.this, "PreLaunchPermission");
		// Assigned after commitDialog but before any click can happen, so the Accept listener sees
		// the value for this prompt.
		runtime_popupCurrentStatus = popupCurrentStatus;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Only element 0 is examined, since each request holds one permission. Empty arrays, as
		// from an interrupted request, just advance the queue.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSIONS_REQUEST:
				if (permissions.length != 0 && grantResults.length != 0) {
					String permission = permissions[0];
					// On denial, a false rationale flag means the system will not show a rationale
					// for this permission, so it is marked do-not-display and never queued again.
					// Either way the flow advances.
					if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
						switch (permission) {
							case Manifest.permission.ACCESS_COARSE_LOCATION:
								if (!shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.ACCESS_COARSE_LOCATION);
								}
								break;
							case Manifest.permission.READ_PHONE_STATE:
								if (!shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.READ_PHONE_STATE);
								}
								break;
							case Manifest.permission.READ_EXTERNAL_STORAGE:
								if (!shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.READ_EXTERNAL_STORAGE);
								}
								break;
							case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
									&& !shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.ACCESS_BACKGROUND_LOCATION);
								}
								break;
							case Manifest.permission.POST_NOTIFICATIONS:
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
									&& !shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.POST_NOTIFICATIONS);
								}
								break;
							case Manifest.permission.READ_MEDIA_IMAGES:
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
									&& !shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.READ_MEDIA_IMAGES);
								}
								break;
							case Manifest.permission.WRITE_EXTERNAL_STORAGE:
								if (!shouldShowRequestPermissionRationale(permissions[0])) {
									CommonUIGlobalValues
										.setDoNotDisplayPermissionsStatus(
											Manifest.permission.WRITE_EXTERNAL_STORAGE);
								}
								break;
						}
						callBackFromPermissionFromPopup();
					}
					else {
						// A coarse-location grant on Q or later with background location still
						// missing appends a background-location prompt, unless that prompt is
						// marked do-not-display. The call below then shows it next.
						if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
							&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
							&& ActivityCompat
							.checkSelfPermission(context,
								Manifest.permission.ACCESS_BACKGROUND_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {
							PermissionData permissionData = new PermissionData(
								"Background location permission", getResources().getString(
								R.string.permission_required_explanation_background_location_deny),
								Manifest.permission.ACCESS_BACKGROUND_LOCATION, getResources()
								.getString(
									R.string.permission_required_explanation_background_location));
							if (!CommonUIGlobalValues
								.getDoNotDisplayPermissionsStatus(
									Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
								permissionsQue.add(permissionData);
							}
						}
						callBackFromPermissionFromPopup();
					}
				}
				else {
					callBackFromPermissionFromPopup();
				}
				break;
		}
	}

	public void callBackFromPermissionFromPopup() {
		// Single continuation point for every prompt outcome: show the next queued entry, or
		// finish once the queue is empty.
		if (permissionsQue.size() > 0) {
			startPermissionQueCheck(permissionsQue);
		}
		else {
			onRequestPermissionsResultFinal();
		}
	}

	/**
	 * Opens this app's system details page with request code 345, and returning from it lands in
	 * onActivityResult.
	 */
	public void setOnActivityResultIntent() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 345);
	}

	/**
	 * Equal install and update times mean the app has not been updated since it was installed.
	 * Example: after an update, lastUpdateTime is later than firstInstallTime and the result is
	 * false. A missing package also counts as a first install.
	 */
	public boolean isFirstInstall() {
		long firstInstallTime = 0;
		long lastUpdateTime = 0;
		try {
			firstInstallTime = getApplicationContext().getPackageManager()
				.getPackageInfo(getPackageName(), 0).firstInstallTime;
			lastUpdateTime = getApplicationContext().getPackageManager()
				.getPackageInfo(getPackageName(), 0).lastUpdateTime;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// It was first install
			return true;
		}
		if (firstInstallTime == lastUpdateTime) {
			return true;
		}
		return false;
	}

	/**
	 * Logs one label for the strongest current grant, checking background location, then coarse,
	 * then neither. Nothing is logged until the user agreement is accepted.
	 */
	private void locationPermissionEvent() {
		if (ActivityCompat
			.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
			== PackageManager.PERMISSION_GRANTED) {
			if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
				MyAccountFirebaseLogs.setLocationEventLogs("BACKGROUND_LOCATION");
			}
		}
		else if (ActivityCompat
			.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
			== PackageManager.PERMISSION_GRANTED) {
			if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
				MyAccountFirebaseLogs.setLocationEventLogs("FINE_LOCATION");
			}
		}
		else {
			if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
				MyAccountFirebaseLogs.setLocationEventLogs("DENIED");
			}
		}
	}

	public void performAWSImpervaKillSwitch() {
		tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch", "start");
		// The progress view stays up until onSuccess or onError stops it.
		pd = new CustomProgressView(this, false);
		pd.startCustomProgressDialog();
		final AWSRequest awsRequest = new AWSRequest(CommonUIGlobalValues.getImpervaKillSwitchsUrl(),
			"KILL_SWITCH");
		// Runs on an IO thread and reads the cached response while it is within
		// AWSREQUEST_CACHE_DURATION, otherwise the network. Any Exception is logged and yields an
		// empty result, so failures normally reach onSuccess rather than onError.
		Single<ResponseWithSourceType> zip = Single.fromCallable(() -> {
			String result = "";
			// source type: 1 = cache, 2 = network, 3 = error
			String sourceType = "";
			try {
				if (!MyAccountCacheManager
					.isDataInCache(awsRequest.cacheKey(), RestConstants.AWSREQUEST_CACHE_DURATION)) {
					tfLogger.add(getClass().toString(), "performAWSImpervaKillSwitch form network",
						"");
					result = awsRequest.loadDataFromNetwork();
					sourceType = "2";
				}
				else {
					result = MyAccountCacheManager
						.loadDataFromCache(awsRequest.cacheKey(),
							RestConstants.AWSREQUEST_CACHE_DURATION);
					tfLogger
						.add(getClass().toString(), "performAWSImpervaKillSwitch from cache",
							"result: " + result);
					sourceType = "1";
				}
			}
			catch (Exception e) {
				MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
				APILogger.logException("", e, getClass().toString());
				MyAccountFirebaseLogs.crashlyticsLogException(e);
				sourceType = "3";
			}
			// Every path through the try/catch assigns one of the three digits before this line,
			// so parseInt always has a number to read.
			return new ResponseWithSourceType(result, Integer.parseInt(sourceType));
		});
		zip.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe(new SingleObserver<ResponseWithSourceType>() {

				@Override
				public void onSubscribe(Disposable d) {
					mCompositeDisposable.add(d);
				}

				@Override
				public void onSuccess(ResponseWithSourceType result) {
					String serviceResponse = result.getResult();
					tfLogger
						.add(getClass().toString(), "performAWSImpervaKillSwitch onRequestSuccess",
							"\n  Service Response = " + serviceResponse);
					if (pd != null) {
						pd.stopCustomProgressDialog();
					}
					// An empty result, as from the error path, skips parsing. Unknown JSON
					// properties are ignored, so extra fields in the response do not fail the
					// parse.
					if (serviceResponse != null && !TextUtils.isEmpty(serviceResponse)) {
						ObjectMapper mapper = new ObjectMapper();
						mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
						try {
							ResponseAWS responseAWS = mapper
								.readValue(serviceResponse, ResponseAWS.class);
							// Only a SUCCESS status is cached, so the cache never holds a failed
							// response. A cache hit is saved again here as well.
							if (responseAWS.getStatus().getResponseType()
								.equals(ResponseStatus.SUCCESS)) {
								//  save response for cache
								MyAccountCacheManager
									.saveDataToCache(serviceResponse, awsRequest.cacheKey());
								ResponseAWS.Response.ImpervaFeatureEnable impervaFeatureEnables = responseAWS
									.getResponse().getImpervaFeatureEnable();
								// Only the current brand's flag is applied, and only when it is
								// non-null. Other brands and missing values leave the existing
								// kill-switch setting unchanged.
								switch (GlobalLibraryValues.getBrand()) {
									case "NET10":
										if (impervaFeatureEnables.getNet10() != null) {
											GlobalLibraryValues
												.setImpervaKillSwitch(
													impervaFeatureEnables.getNet10());
										}
										break;
									case "SELNONIA":
										if (impervaFeatureEnables.getSelnonia() != null) {
											GlobalLibraryValues
												.setImpervaKillSwitch(
													impervaFeatureEnables.getSelnonia());
										}
										break;
									case "WFM":
										if (impervaFeatureEnables.getWalmartFamily() != null) {
											GlobalLibraryValues
												.setImpervaKillSwitch(
													impervaFeatureEnables.getWalmartFamily());
										}
										break;
									case "TOTAL_WIRELESS":
										if (impervaFeatureEnables.getTotalWireless() != null) {
											GlobalLibraryValues
												.setImpervaKillSwitch(
													impervaFeatureEnables.getTotalWireless());
										}
										break;
									case "SIMPLE_MOBILE":
										if (impervaFeatureEnables.getSimpleMobile() != null) {
											GlobalLibraryValues
												.setImpervaKillSwitch(
													impervaFeatureEnables.getSimpleMobile());
										}
										break;
								}
							}
						}
						catch (Exception e) {
							// A parse or field-access failure is logged to the file, Crashlytics
							// (message encrypted) and APILogger, then launch continues.
							if (pd != null) {
								pd.stopCustomProgressDialog();
							}
							SpiceException spiceException = new SpiceException(e);
							tfLogger.add(getClass().toString(),
								" performAWSImpervaKillSwitch onRequestFailure",
								spiceException.getMessage());
							MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(),
								e.toString());
							MyAccountFirebaseLogs
								.crashlyticsLog(AESHelper.encrypt(e.toString()));
							APILogger.logException(e.toString(), e, getClass().toString());
							MyAccountFirebaseLogs.crashlyticsLogException(e);
						}
					}
					// startInit runs whatever the fetch or parse outcome, so launch never stops at
					// the kill switch.
					startInit();
				}

				@Override
				public void onError(Throwable error) {
					if (pd != null) {
						pd.stopCustomProgressDialog();
					}
					SpiceException spiceException = new SpiceException(error);
					tfLogger.add(getClass().toString(),
						"performAWSImpervaKillSwitch onRequestFailure",
						spiceException.getMessage());
					MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(),
						error.toString());
					String encryptedMessage = AESHelper.encrypt(error.getMessage());
					Exception exception = new Exception(error);
					MyAccountFirebaseLogs.crashlyticsLog(encryptedMessage);
					APILogger.logException(error.getMessage(), exception,
						getClass().toString());
					MyAccountFirebaseLogs.crashlyticsLogException(exception);
					startInit();
				}
			});
	}

	/**
	 * One queued prompt. heading and permissionDisplayString are passed to the dialog's setFields,
	 * and permission is the manifest name that is requested or skipped. The constructor takes
	 * heading, deny text, permission, then display text.
	 */
	public class PermissionData {

		public String heading;
		public String denyCheckBox;
		public String permission;
		public String permissionDisplayString;

		PermissionData(String heading, String denyCheckBox, String permission,
				String permissionDisplayString) {
			this.heading = heading;
			this.denyCheckBox = denyCheckBox;
			this.permission = permission;
			this.permissionDisplayString = permissionDisplayString;
		}
	}
}
