/*
 * Dagger factory that builds PlansRepository from four injected dependencies. Each get() call asks
 * every provider for its value and passes the values, in constructor order, to newInstance, which
 * calls the constructor. The create overloads only build the factory; the javax.inject overload
 * first wraps each provider with Providers.asDaggerProvider.
 */
package com.selnonia.generic.myaccountlibrary.plans.repository;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.networking.DispatcherProvider;
import com.selnonia.generic.myaccountlibrary.networking.Processor;
import com.selnonia.generic.myaccountlibrary.plans.service.IPlansService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class PlansRepository_Factory implements Factory<PlansRepository> {
  // The providers are not queried until get() runs, and each later call queries them again;
  // whether that yields new instances depends on each provider's scope.
  private final Provider<IPlansService> plansServiceProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<Processor> processorProvider;

  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  public PlansRepository_Factory(Provider<IPlansService> plansServiceProvider,
      Provider<DispatcherProvider> dispatcherProvider, Provider<Processor> processorProvider,
      Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    this.plansServiceProvider = plansServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.processorProvider = processorProvider;
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
  }

  @Override
  public PlansRepository get() {
    // Builds a new PlansRepository on every call. The argument order must match the
    // PlansRepository constructor: service, dispatcher provider, processor, logger.
    return newInstance(plansServiceProvider.get(), dispatcherProvider.get(), processorProvider.get(), selnoniaLoggerProvider.get());
  }

  public static PlansRepository_Factory create(
      javax.inject.Provider<IPlansService> plansServiceProvider,
      javax.inject.Provider<DispatcherProvider> dispatcherProvider,
      javax.inject.Provider<Processor> processorProvider,
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    // Wraps each javax.inject provider, so both create overloads produce a factory backed by
    // dagger.internal.Provider.
    return new PlansRepository_Factory(Providers.asDaggerProvider(plansServiceProvider), Providers.asDaggerProvider(dispatcherProvider), Providers.asDaggerProvider(processorProvider), Providers.asDaggerProvider(selnoniaLoggerProvider));
  }

  public static PlansRepository_Factory create(
      Provider<IPlansService> plansServiceProvider, Provider<DispatcherProvider> dispatcherProvider,
      Provider<Processor> processorProvider, Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    return new PlansRepository_Factory(plansServiceProvider, dispatcherProvider, processorProvider, selnoniaLoggerProvider);
  }

  public static PlansRepository newInstance(IPlansService plansService,
      DispatcherProvider dispatcherProvider, Processor processor,
      SelnoniaLogger selnoniaLogger) {
    // Builds the repository from values already in hand, without going through any provider.
    return new PlansRepository(plansService, dispatcherProvider, processor, selnoniaLogger);
  }
}
