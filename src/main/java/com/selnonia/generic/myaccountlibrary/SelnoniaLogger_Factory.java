/*
 * Builds SelnoniaLogger objects for Dagger, taking the log file path from an injected provider.
 * Both create overloads lead to the constructor, and get passes the path to newInstance.
 */
package com.selnonia.generic.myaccountlibrary;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SelnoniaLogger_Factory implements Factory<SelnoniaLogger> {
  private final Provider<String> logFileProvider;

  public SelnoniaLogger_Factory(Provider<String> logFileProvider) {
    this.logFileProvider = logFileProvider;
  }

  @Override
  public SelnoniaLogger get() {
    // Every call builds a new SelnoniaLogger and reads the log file path again; nothing is cached
    // here.
    return newInstance(logFileProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider so it reaches the same
   * constructor as the Dagger-provider overload.
   */
  public static SelnoniaLogger_Factory create(
      javax.inject.Provider<String> logFileProvider) {
    return new SelnoniaLogger_Factory(Providers.asDaggerProvider(logFileProvider));
  }

  public static SelnoniaLogger_Factory create(Provider<String> logFileProvider) {
    return new SelnoniaLogger_Factory(logFileProvider);
  }

  /**
   * Lets callers build a logger from a path directly, without a provider.
   */
  public static SelnoniaLogger newInstance(String logFile) {
    return new SelnoniaLogger(logFile);
  }
}
