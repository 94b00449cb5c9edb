/*
 * Creates GenericWebViewModel objects whose only dependency is a logger. get() reads the stored
 * provider on every call and passes the result to newInstance, which runs the constructor. Of the
 * two create overloads, the javax.inject one wraps its provider with Providers.asDaggerProvider
 * first, and the other stores it unchanged.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GenericWebViewModel_Factory implements Factory<GenericWebViewModel> {
  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  public GenericWebViewModel_Factory(Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
  }

  @Override
  public GenericWebViewModel get() {
    return newInstance(selnoniaLoggerProvider.get());
  }

  public static GenericWebViewModel_Factory create(
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    return new GenericWebViewModel_Factory(Providers.asDaggerProvider(selnoniaLoggerProvider));
  }

  public static GenericWebViewModel_Factory create(Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    return new GenericWebViewModel_Factory(selnoniaLoggerProvider);
  }

  /**
   * Callers that already hold a logger can use this directly, without any provider.
   */
  public static GenericWebViewModel newInstance(SelnoniaLogger selnoniaLogger) {
    return new GenericWebViewModel(selnoniaLogger);
  }
}
