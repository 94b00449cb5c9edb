/*
 * Builds ContactInfoProfileViewModel instances for Dagger from five providers: a logger, the
 * global library values, the common UI global values, the token service repository and a
 * navigator. The constructor only stores the providers, and nothing is resolved until get() is
 * called. get() then pulls one value from each provider and passes them to newInstance. The two
 * create overloads accept either javax.inject providers or Dagger's own provider type, and
 * newInstance lets a caller that already holds the five values build the view model directly.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Implements Dagger's Factory so that a binding can obtain ContactInfoProfileViewModel through
 * get(), and holds no state besides the five providers.
 */
public final class ContactInfoProfileViewModel_Factory implements Factory<ContactInfoProfileViewModel> {
  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  private final Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider;

  private final Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider;

  private final Provider<ITokenServiceRepository> tokenServiceRepositoryProvider;

  private final Provider<GeneralNavigator> navigatorProvider;

  public ContactInfoProfileViewModel_Factory(Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    // The providers are kept unresolved, and none is checked for null. A null provider is stored
    // as is and only fails, with a NullPointerException, when get() dereferences it.
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
    this.globalLibraryValuesProvider = globalLibraryValuesProvider;
    this.commonUIGlobalValuesProvider = commonUIGlobalValuesProvider;
    this.tokenServiceRepositoryProvider = tokenServiceRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public ContactInfoProfileViewModel get() {
    // Each call resolves all five providers in constructor order and constructs a new view model.
    // Two calls therefore yield two distinct view models, even if the providers hand back shared
    // dependencies.
    return newInstance(selnoniaLoggerProvider.get(), globalLibraryValuesProvider.get(), commonUIGlobalValuesProvider.get(), tokenServiceRepositoryProvider.get(), navigatorProvider.get());
  }

  public static ContactInfoProfileViewModel_Factory create(
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider,
      javax.inject.Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      javax.inject.Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      javax.inject.Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      javax.inject.Provider<GeneralNavigator> navigatorProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider so that it matches the
    // dagger.internal.Provider type the constructor takes.
    return new ContactInfoProfileViewModel_Factory(Providers.asDaggerProvider(selnoniaLoggerProvider), Providers.asDaggerProvider(globalLibraryValuesProvider), Providers.asDaggerProvider(commonUIGlobalValuesProvider), Providers.asDaggerProvider(tokenServiceRepositoryProvider), Providers.asDaggerProvider(navigatorProvider));
  }

  public static ContactInfoProfileViewModel_Factory create(
      Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    return new ContactInfoProfileViewModel_Factory(selnoniaLoggerProvider, globalLibraryValuesProvider, commonUIGlobalValuesProvider, tokenServiceRepositoryProvider, navigatorProvider);
  }

  public static ContactInfoProfileViewModel newInstance(SelnoniaLogger selnoniaLogger,
      GlobalLibraryValuesV2Interface globalLibraryValuesV2Interface,
      CommonUIGlobalValuesV2Interface commonUIGlobalValuesV2Interface,
      ITokenServiceRepository tokenServiceRepository, GeneralNavigator navigator) {
    // Arguments are passed by position, so any reordering of the view model's constructor must be
    // mirrored here and in get().
    return new ContactInfoProfileViewModel(selnoniaLogger, globalLibraryValuesV2Interface, commonUIGlobalValuesV2Interface, tokenServiceRepository, navigator);
  }
}
