/*
 * Supplies DeviceActivateViewModel to Dagger from providers for the logger, global library values,
 * common UI global values, token service repository and navigator. The providers are captured at
 * construction and are only queried inside get(), which forwards their current values to
 * newInstance. The javax.inject overload of create adapts its arguments before delegating to the
 * constructor, while the Dagger-provider overload passes them straight through. newInstance is the
 * single place where the view model's constructor is called.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * A Factory whose only state is the five providers; it has no caching of its own, so any reuse of
 * a view model depends on how this factory is bound.
 */
public final class DeviceActivateViewModel_Factory implements Factory<DeviceActivateViewModel> {
  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  private final Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider;

  private final Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider;

  private final Provider<ITokenServiceRepository> tokenServiceRepositoryProvider;

  private final Provider<GeneralNavigator> navigatorProvider;

  public DeviceActivateViewModel_Factory(Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    // The assignments do no validation, so a null provider surfaces as a NullPointerException only
    // on the first get().
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
    this.globalLibraryValuesProvider = globalLibraryValuesProvider;
    this.commonUIGlobalValuesProvider = commonUIGlobalValuesProvider;
    this.tokenServiceRepositoryProvider = tokenServiceRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public DeviceActivateViewModel get() {
    // The providers are resolved left to right, matching the constructor, and every call builds a
    // fresh DeviceActivateViewModel.
    return newInstance(selnoniaLoggerProvider.get(), globalLibraryValuesProvider.get(), commonUIGlobalValuesProvider.get(), tokenServiceRepositoryProvider.get(), navigatorProvider.get());
  }

  public static DeviceActivateViewModel_Factory create(
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider,
      javax.inject.Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      javax.inject.Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      javax.inject.Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      javax.inject.Provider<GeneralNavigator> navigatorProvider) {
    // Providers.asDaggerProvider converts each javax.inject.Provider into the
    // dagger.internal.Provider type that the fields hold.
    return new DeviceActivateViewModel_Factory(Providers.asDaggerProvider(selnoniaLoggerProvider), Providers.asDaggerProvider(globalLibraryValuesProvider), Providers.asDaggerProvider(commonUIGlobalValuesProvider), Providers.asDaggerProvider(tokenServiceRepositoryProvider), Providers.asDaggerProvider(navigatorProvider));
  }

  public static DeviceActivateViewModel_Factory create(
      Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<ITokenServiceRepository> tokenServiceRepositoryProvider,
      Provider<GeneralNavigator> navigatorProvider) {
    return new DeviceActivateViewModel_Factory(selnoniaLoggerProvider, globalLibraryValuesProvider, commonUIGlobalValuesProvider, tokenServiceRepositoryProvider, navigatorProvider);
  }

  public static DeviceActivateViewModel newInstance(SelnoniaLogger selnoniaLogger,
      GlobalLibraryValuesV2Interface globalLibraryValuesV2Interface,
      CommonUIGlobalValuesV2Interface commonUIGlobalValuesV2Interface,
      ITokenServiceRepository tokenServiceRepository, GeneralNavigator navigator) {
    // The parameter order must stay aligned with DeviceActivateViewModel's constructor, because
    // the values are forwarded by position.
    return new DeviceActivateViewModel(selnoniaLogger, globalLibraryValuesV2Interface, commonUIGlobalValuesV2Interface, tokenServiceRepository, navigator);
  }
}
