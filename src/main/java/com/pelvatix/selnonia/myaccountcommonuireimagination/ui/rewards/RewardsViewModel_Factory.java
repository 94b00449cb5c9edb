/*
 * Supplies RewardsViewModel instances by resolving a token service repository provider and a
 * navigator provider on each get(). Both values are passed, in that order, to newInstance, which
 * calls the constructor. The two create overloads differ only in whether javax.inject providers
 * must first be wrapped into Dagger providers.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.rewards;

import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  private final Provider<ITokenServiceRepository> tokenServiceRepositoryProvider;

  private final Provider<GeneralNavigator> navigatorProvider;

  public RewardsViewModel_Factory(Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    this.tokenServiceRepositoryProvider = tokenServiceRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public RewardsViewModel get() {
    // Both providers are queried afresh on every call; nothing is cached in this factory.
    return newInstance(tokenServiceRepositoryProvider.get(), navigatorProvider.get());
  }

  public static RewardsViewModel_Factory create(
      javax.inject.Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      javax.inject.Provider<GeneralNavigator> navigatorProvider) {
    // asDaggerProvider adapts each javax.inject provider, so the same constructor serves both
    // create overloads.
    return new RewardsViewModel_Factory(Providers.asDaggerProvider(tokenServiceRepositoryProvider), Providers.asDaggerProvider(navigatorProvider));
  }

  public static RewardsViewModel_Factory create(
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    return new RewardsViewModel_Factory(tokenServiceRepositoryProvider, navigatorProvider);
  }

  public static RewardsViewModel newInstance(ITokenServiceRepository tokenServiceRepository,
      GeneralNavigator navigator) {
    return new RewardsViewModel(tokenServiceRepository, navigator);
  }
}
