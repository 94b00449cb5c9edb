/*
 * Builds GenericViewModel objects for the Dagger graph from three stored providers: a token
 * service repository, a navigator and a logger. Each get() call asks every provider for a value
 * and hands the three values to newInstance, which is where the constructor runs. Whether the
 * instances are shared or fresh therefore depends only on how the providers were bound. The two
 * create overloads differ only in provider type, and the javax.inject one adapts its arguments
 * before storing them.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GenericViewModel_Factory implements Factory<GenericViewModel> {
  private final Provider<ITokenServiceRepository> tokenServiceRepositoryProvider;

  private final Provider<GeneralNavigator> navigatorProvider;

  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  public GenericViewModel_Factory(Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider,
      Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    this.tokenServiceRepositoryProvider = tokenServiceRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
  }

  @Override
  public GenericViewModel get() {
    // Providers are queried left to right in constructor order, so any setup a provider triggers
    // runs for the repository first and for the logger last.
    return newInstance(tokenServiceRepositoryProvider.get(), navigatorProvider.get(), selnoniaLoggerProvider.get());
  }

  public static GenericViewModel_Factory create(
      javax.inject.Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      javax.inject.Provider<GeneralNavigator> navigatorProvider,
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    // Each javax.inject provider is wrapped by Providers.asDaggerProvider so that it fits the type
    // of the fields.
    return new GenericViewModel_Factory(Providers.asDaggerProvider(tokenServiceRepositoryProvider), Providers.asDaggerProvider(navigatorProvider), Providers.asDaggerProvider(selnoniaLoggerProvider));
  }

  public static GenericViewModel_Factory create(
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider, Provider<SelnoniaLogger> selnoniaLoggerProvider) {
    return new GenericViewModel_Factory(tokenServiceRepositoryProvider, navigatorProvider, selnoniaLoggerProvider);
  }

  public static GenericViewModel newInstance(ITokenServiceRepository tokenServiceRepository,
      GeneralNavigator navigator, SelnoniaLogger selnoniaLogger) {
    return new GenericViewModel(tokenServiceRepository, navigator, selnoniaLogger);
  }
}
