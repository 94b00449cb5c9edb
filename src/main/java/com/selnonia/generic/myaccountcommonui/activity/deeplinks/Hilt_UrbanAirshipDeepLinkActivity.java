/*
 * Injects UrbanAirshipDeepLinkActivity's fields as soon as the activity has a context. The
 * constructor registers a listener that calls inject(). inject() casts the component to
 * UrbanAirshipDeepLinkActivity_GeneratedInjector and has it fill this instance.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_UrbanAirshipDeepLinkActivity extends BaseUIActivity {
  private boolean injected = false;

  Hilt_UrbanAirshipDeepLinkActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag guards against repeat calls, so the component injects this activity only once.
      injected = true;
      ((UrbanAirshipDeepLinkActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectUrbanAirshipDeepLinkActivity((UrbanAirshipDeepLinkActivity)UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
