/*
 * Creates ChangePlanWebViewViewModel for Dagger from two providers, a token service repository and
 * a navigator. get() resolves both providers and passes the results to newInstance, which calls
 * the view model constructor. The create overloads accept either javax.inject or Dagger providers.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan;

import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ChangePlanWebViewViewModel_Factory implements Factory<ChangePlanWebViewViewModel> {
  private final Provider<ITokenServiceRepository> tokenServiceRepositoryProvider;

  private final Provider<GeneralNavigator> navigatorProvider;

  public ChangePlanWebViewViewModel_Factory(
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    this.tokenServiceRepositoryProvider = tokenServiceRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ChangePlanWebViewViewModel get() {
    // Resolves the repository first and then the navigator, and builds a new view model on every
    // call.
    return newInstance(tokenServiceRepositoryProvider.get(), navigatorProvider.get());
  }

  public static ChangePlanWebViewViewModel_Factory create(
      javax.inject.Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      javax.inject.Provider<GeneralNavigator> navigatorProvider) {
    // Adapts both javax.inject providers with Providers.asDaggerProvider to fit the constructor's
    // parameter type.
    return new ChangePlanWebViewViewModel_Factory(Providers.asDaggerProvider(tokenServiceRepositoryProvider), Providers.asDaggerProvider(navigatorProvider));
  }

  public static ChangePlanWebViewViewModel_Factory create(
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    return new ChangePlanWebViewViewModel_Factory(tokenServiceRepositoryProvider, navigatorProvider);
  }

  public static ChangePlanWebViewViewModel newInstance(
      ITokenServiceRepository tokenServiceRepository, GeneralNavigator navigator) {
    return new ChangePlanWebViewViewModel(tokenServiceRepository, navigator);
  }
}
