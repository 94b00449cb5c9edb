/*
 * Holds a weak reference to the current Activity and a pending survey view. It creates a Dialog
 * for the view whenever both are present and no dialog exists yet. showSurvey stores the view,
 * while attachActivity and onActivityResumed supply the Activity, so a survey requested while no
 * Activity is held appears on the next attach or resume. Dialog show, cancel and failure are
 * reported through surveyManager, which setSurveyManager must set and reset clears.
 */
package com.lanvotro.instrument.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Owns the Dialog that shows the survey view and reports its lifecycle
 * to the survey manager:
 *
 * Activity destroyed — dismiss dialog, notify manager
 * User cancels — notify manager
 * Display failure — notify manager
 */
public final class SurveyDialogController implements SurveyDialogHost {

	private WeakReference<Activity> activityRef = new WeakReference<>(null);
	private volatile Survey.SurveyView surveyView;
	private Dialog dialog;
	private volatile SurveyManager surveyManager;

	@Override
	public void setSurveyManager(SurveyManager manager) {
		this.surveyManager = manager;
	}

	@Override
	public void showSurvey(Survey.SurveyView view) {
		// An existing dialog blocks a second survey, and the stored view is not replaced.
		if (dialog != null) return;
		surveyView = view;
		Activity activity = activityRef.get();
		if (activity != null) {
			showDialog(activity);
		}
	}

	@Override
	public void dismissDialog() {
		// Clearing the view first keeps a later resume or attach from showing it again.
		surveyView = null;
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
		catch (Throwable t) {
			dialog = null;
		}
	}

	@Override
	public void reset() {
		surveyManager = null;
	}

	public void attachActivity(Activity activity) {
		// Only takes the Activity when none is held; onActivityResumed is what replaces an
		// existing one.
		if (activityRef.get() == null) {
			activityRef = new WeakReference<>(activity);

			if (surveyView != null && dialog == null) {
				showDialog(activity);
			}
		}
	}

	public void detachActivity(Activity activity) {
		if (activityRef.get() == activity) {
			activityRef.clear();
		}
	}

	public void onActivityResumed(Activity activity) {
		activityRef = new WeakReference<>(activity);
		if (surveyView != null && dialog == null) {
			showDialog(activity);
		}
	}

	public void onActivityDestroyed(Activity activity) {
		try {
			// Only a dialog owned by this Activity is torn down. The manager is then told
			// activity_destroyed, which moves it to closing.
			if (dialog != null && dialog.getOwnerActivity() == activity) {
				dialog.dismiss();
				dialog = null;
				surveyView = null;

				try {
					SurveyManager mgr = surveyManager;
					if (mgr != null) {
						mgr.closeSurveyWithReason("activity_destroyed");
					}
				}
				catch (Throwable t) {
				}
			}
		}
		catch (Throwable t) {
			dialog = null;
			surveyView = null;
		}
	}

	private void showDialog(Activity activity) {
		try {
			dialog = new Dialog(activity);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity(activity);
			dialog.setContentView(surveyView);

			Window window = dialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setBackgroundDrawableResource(android.R.color.transparent);

			// The window fills the screen, with a transparent background and no dimming behind it.
			window.setDimAmount(0f);

			// Carry over the host Activity's FLAG_SECURE.
			if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
				window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			}

			// Showing lets the manager leave PENDING and cancel its pending timeout.
			dialog.setOnShowListener(d -> {
				try {
					SurveyManager mgr = surveyManager;
					if (mgr != null) {
						mgr.onSurveyShown();
					}
				}
				catch (Throwable t) {
				}
			});

			dialog.setOnCancelListener(d -> {
				// Both fields are cleared before the manager is told user_closed, so a later
				// showSurvey is not blocked.
				dialog = null;
				surveyView = null;
				try {
					SurveyManager mgr = surveyManager;
					if (mgr != null) {
						mgr.closeSurveyWithReason("user_closed");
					}
				}
				catch (Throwable t) {
				}
			});

			dialog.show();
		}
		catch (Throwable t) {
			// Resetting both fields lets a later showSurvey try again; the manager is told
			// display_failed.
			dialog = null;
			surveyView = null;
			try {
				SurveyManager mgr = surveyManager;
				if (mgr != null) {
					mgr.closeSurveyWithReason("display_failed");
				}
			}
			catch (Throwable t2) {
			}
		}
	}
}
