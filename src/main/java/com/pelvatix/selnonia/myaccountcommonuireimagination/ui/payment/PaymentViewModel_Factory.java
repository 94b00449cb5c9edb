/*
 * Builds PaymentViewModel instances for dependency injection from ten providers, one per
 * constructor argument. The static create overloads take either javax.inject or Dagger providers,
 * and the factory keeps them in final fields. get() then pulls a value from each provider in a
 * fixed order and hands them to newInstance, which calls the PaymentViewModel constructor
 * directly. The factory keeps no state besides the providers, so one factory can serve any number
 * of get() calls.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.NavigationState;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment.PaymentRepositoryInterface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.urban.CrashlyticsEventInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Suppresses unchecked and raw-type compiler warnings for the whole class; it has no effect at run
 * time.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  // Each provider is kept unresolved until get() runs, so building the factory creates no
  // NavigationState or any other dependency.
  private final Provider<NavigationState> navigationStateProvider;

  private final Provider<Account> accountProvider;

  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  private final Provider<CrashlyticsEventInterface> crashlyticsEventInterfaceProvider;

  private final Provider<PaymentRepositoryInterface> paymentRepositoryInterfaceProvider;

  // Supplies the sixth PaymentViewModel argument, the AccountRepositoryInterface; the constructor,
  // both create overloads and newInstance all pass it in that same sixth position.
  private final Provider<AccountRepositoryInterface> accountsRepositoryProvider;

  private final Provider<EstimateApiManager> estimateApiManagerProvider;

  private final Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesV2Provider;

  private final Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider;

  private final Provider<GlobalOauthValuesV2Interface> globalOauthValuesV2Provider;

  // Stores the ten providers as given, with no null checks, so a null provider surfaces only as a
  // NullPointerException on the first get().
  public PaymentViewModel_Factory(Provider<NavigationState> navigationStateProvider,
      Provider<Account> accountProvider, Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<CrashlyticsEventInterface> crashlyticsEventInterfaceProvider,
      Provider<PaymentRepositoryInterface> paymentRepositoryInterfaceProvider,
      Provider<AccountRepositoryInterface> accountsRepositoryProvider,
      Provider<EstimateApiManager> estimateApiManagerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesV2Provider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<GlobalOauthValuesV2Interface> globalOauthValuesV2Provider) {
    this.navigationStateProvider = navigationStateProvider;
    this.accountProvider = accountProvider;
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
    this.crashlyticsEventInterfaceProvider = crashlyticsEventInterfaceProvider;
    this.paymentRepositoryInterfaceProvider = paymentRepositoryInterfaceProvider;
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.estimateApiManagerProvider = estimateApiManagerProvider;
    this.globalLibraryValuesV2Provider = globalLibraryValuesV2Provider;
    this.commonUIGlobalValuesProvider = commonUIGlobalValuesProvider;
    this.globalOauthValuesV2Provider = globalOauthValuesV2Provider;
  }

  @Override
  public PaymentViewModel get() {
    // Calls get() on every provider each time, in constructor-parameter order, so each
    // PaymentViewModel receives whatever its bindings yield at that moment; whether two view
    // models share a repository depends on how those bindings are scoped, not on this factory.
    return newInstance(navigationStateProvider.get(), accountProvider.get(), selnoniaLoggerProvider.get(), crashlyticsEventInterfaceProvider.get(), paymentRepositoryInterfaceProvider.get(), accountsRepositoryProvider.get(), estimateApiManagerProvider.get(), globalLibraryValuesV2Provider.get(), commonUIGlobalValuesProvider.get(), globalOauthValuesV2Provider.get());
  }

  // Entry point for callers holding javax.inject providers: Providers.asDaggerProvider wraps each
  // one into the Dagger Provider type the constructor expects, keeping the argument order
  // unchanged.
  public static PaymentViewModel_Factory create(
      javax.inject.Provider<NavigationState> navigationStateProvider,
      javax.inject.Provider<Account> accountProvider,
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider,
      javax.inject.Provider<CrashlyticsEventInterface> crashlyticsEventInterfaceProvider,
      javax.inject.Provider<PaymentRepositoryInterface> paymentRepositoryInterfaceProvider,
      javax.inject.Provider<AccountRepositoryInterface> accountsRepositoryProvider,
      javax.inject.Provider<EstimateApiManager> estimateApiManagerProvider,
      javax.inject.Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesV2Provider,
      javax.inject.Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      javax.inject.Provider<GlobalOauthValuesV2Interface> globalOauthValuesV2Provider) {
    return new PaymentViewModel_Factory(Providers.asDaggerProvider(navigationStateProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(selnoniaLoggerProvider), Providers.asDaggerProvider(crashlyticsEventInterfaceProvider), Providers.asDaggerProvider(paymentRepositoryInterfaceProvider), Providers.asDaggerProvider(accountsRepositoryProvider), Providers.asDaggerProvider(estimateApiManagerProvider), Providers.asDaggerProvider(globalLibraryValuesV2Provider), Providers.asDaggerProvider(commonUIGlobalValuesProvider), Providers.asDaggerProvider(globalOauthValuesV2Provider));
  }

  // Overload for callers that already hold Dagger providers; they are passed straight to the
  // constructor without wrapping.
  public static PaymentViewModel_Factory create(Provider<NavigationState> navigationStateProvider,
      Provider<Account> accountProvider, Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<CrashlyticsEventInterface> crashlyticsEventInterfaceProvider,
      Provider<PaymentRepositoryInterface> paymentRepositoryInterfaceProvider,
      Provider<AccountRepositoryInterface> accountsRepositoryProvider,
      Provider<EstimateApiManager> estimateApiManagerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesV2Provider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<GlobalOauthValuesV2Interface> globalOauthValuesV2Provider) {
    return new PaymentViewModel_Factory(navigationStateProvider, accountProvider, selnoniaLoggerProvider, crashlyticsEventInterfaceProvider, paymentRepositoryInterfaceProvider, accountsRepositoryProvider, estimateApiManagerProvider, globalLibraryValuesV2Provider, commonUIGlobalValuesProvider, globalOauthValuesV2Provider);
  }

  // Builds a view model from already-resolved objects; get() funnels through here, and it can also
  // be called directly, for example in a test, with hand-made dependencies. Because all ten
  // parameter types differ, arguments passed in the wrong order fail to compile rather than being
  // wired to the wrong parameter.
  public static PaymentViewModel newInstance(NavigationState navigationState, Account account,
      SelnoniaLogger selnoniaLogger, CrashlyticsEventInterface crashlyticsEventInterface,
      PaymentRepositoryInterface paymentRepositoryInterface,
      AccountRepositoryInterface accountsRepository, EstimateApiManager estimateApiManager,
      GlobalLibraryValuesV2Interface globalLibraryValuesV2,
      CommonUIGlobalValuesV2Interface commonUIGlobalValues,
      GlobalOauthValuesV2Interface globalOauthValuesV2) {
    return new PaymentViewModel(navigationState, account, selnoniaLogger, crashlyticsEventInterface, paymentRepositoryInterface, accountsRepository, estimateApiManager, globalLibraryValuesV2, commonUIGlobalValues, globalOauthValuesV2);
  }
}
