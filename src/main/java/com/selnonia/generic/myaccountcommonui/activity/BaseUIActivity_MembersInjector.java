/*
 * Sets the logger field on a BaseUIActivity from a Dagger provider. injectMembers takes one logger
 * from the provider on each call and passes it to the static injectTfLogger. Subclass injectors
 * call that same setter directly, so the base field is filled the same way for every activity.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BaseUIActivity_MembersInjector implements MembersInjector<BaseUIActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  public BaseUIActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
  }

  public static MembersInjector<BaseUIActivity> create(Provider<SelnoniaLogger> tfLoggerProvider) {
    return new BaseUIActivity_MembersInjector(tfLoggerProvider);
  }

  /**
   * Accepts a javax.inject provider and wraps it with Providers.asDaggerProvider, so both
   * overloads build the same kind of injector.
   */
  public static MembersInjector<BaseUIActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider) {
    return new BaseUIActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider));
  }

  @Override
  public void injectMembers(BaseUIActivity instance) {
    injectTfLogger(instance, tfLoggerProvider.get());
  }

  public static void injectTfLogger(BaseUIActivity instance, SelnoniaLogger tfLogger) {
    instance.tfLogger = tfLogger;
  }
}
