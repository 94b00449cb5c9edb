/*
 * Links a view model's StateFlow flag to one progress dialog. init creates the dialog and must run
 * before observeProgressBarUpdates, because the observer uses the dialog directly. asLiveData ties
 * the collection to the activity's lifecycle, so updates stop when the activity is destroyed.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.FlowLiveDataConversions;

import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The busy indicator of a web screen: shown while the view model's progress flag is true.
 */
public class ProgressbarManager {
    private final AppCompatActivity activity;
    private final StateFlow<Boolean> progressBar;
    private CustomProgressView progressView;

    public ProgressbarManager(AppCompatActivity activity, StateFlow<Boolean> progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public void init() {
        progressView = new CustomProgressView(activity, false);
    }

    /** Follows the flag while the activity is at least started. */
    public void observeProgressBarUpdates() {
        // A StateFlow always holds a current value, so the dialog matches the flag as soon as
        // observing starts. A null value counts as false and hides the dialog.
        FlowLiveDataConversions.asLiveData(progressBar).observe(activity, show -> {
            if (Boolean.TRUE.equals(show)) {
                progressView.startCustomProgressDialog();
            } else {
                progressView.stopCustomProgressDialog();
            }
        });
    }

    public boolean isShowing() {
        // Returns false before init, when there is no dialog yet.
        return progressView != null && progressView.isShowing();
    }

    public void dismiss() {
        // Does nothing before init, so screens can call it on any exit path.
        if (progressView != null) {
            progressView.stopCustomProgressDialog();
        }
    }
}
