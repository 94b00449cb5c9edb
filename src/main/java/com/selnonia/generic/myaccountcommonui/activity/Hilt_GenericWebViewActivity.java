/*
 * Base class that starts field injection for GenericWebViewActivity once a Context becomes
 * available. The constructor registers a listener that calls inject. inject looks up the
 * activity's component through GeneratedComponentManagerHolder and calls
 * injectGenericWebViewActivity on it.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GenericWebViewActivity extends BaseUIActivity {
  private boolean injected = false;

  Hilt_GenericWebViewActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_GenericWebViewActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The injected flag turns repeat calls into no-ops, so fields are set at most once per
    // instance.
    if (!injected) {
      injected = true;
      ((GenericWebViewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectGenericWebViewActivity(UnsafeCasts.<GenericWebViewActivity>unsafeCast(this));
    }
  }
}
