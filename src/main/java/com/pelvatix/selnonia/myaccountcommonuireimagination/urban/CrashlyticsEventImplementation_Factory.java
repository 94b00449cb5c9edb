/*
 * Creates CrashlyticsEventImplementation objects by resolving a Context provider on each get() and
 * passing the Context to newInstance, which calls the constructor. The create overloads accept
 * javax.inject or Dagger providers, and the javax.inject ones are wrapped with
 * Providers.asDaggerProvider.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.urban;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CrashlyticsEventImplementation_Factory implements Factory<CrashlyticsEventImplementation> {
  private final Provider<Context> contextProvider;

  public CrashlyticsEventImplementation_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CrashlyticsEventImplementation get() {
    // The Context is fetched again on every call, so its binding decides which Context instance
    // each object receives.
    return newInstance(contextProvider.get());
  }

  public static CrashlyticsEventImplementation_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new CrashlyticsEventImplementation_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static CrashlyticsEventImplementation_Factory create(Provider<Context> contextProvider) {
    return new CrashlyticsEventImplementation_Factory(contextProvider);
  }

  public static CrashlyticsEventImplementation newInstance(Context context) {
    return new CrashlyticsEventImplementation(context);
  }
}
