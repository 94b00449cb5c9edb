/*
 * Creates PinRedemptionViewModel for Dagger from providers for a payment repository, the global
 * OAuth values, the global library values, an Account and a logger. The constructor keeps the
 * providers without resolving them. get() resolves all five providers and hands the values to
 * newInstance, so each view model receives whatever Account its provider returns at that moment.
 * The two create overloads accept either javax.inject or Dagger providers, and newInstance builds
 * the view model from values that are already resolved.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment.PaymentRepositoryInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Dagger Factory for PinRedemptionViewModel, whose only state is five providers; unlike the other
 * factories here, it injects an Account and the OAuth values instead of a navigator.
 */
public final class PinRedemptionViewModel_Factory implements Factory<PinRedemptionViewModel> {
  private final Provider<PaymentRepositoryInterface> paymentRepositoryProvider;

  private final Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider;

  private final Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider;

  private final Provider<Account> accountProvider;

  private final Provider<SelnoniaLogger> loggerProvider;

  public PinRedemptionViewModel_Factory(Provider<PaymentRepositoryInterface> paymentRepositoryProvider,
      Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<Account> accountProvider, Provider<SelnoniaLogger> loggerProvider) {
    // The fields are assigned without null checks, so a missing provider is only detected when
    // get() calls it.
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.globalOauthValuesProvider = globalOauthValuesProvider;
    this.globalLibraryValuesProvider = globalLibraryValuesProvider;
    this.accountProvider = accountProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PinRedemptionViewModel get() {
    // Resolves the payment repository, OAuth values, library values, account and logger in that
    // order, then constructs a fresh view model each time.
    return newInstance(paymentRepositoryProvider.get(), globalOauthValuesProvider.get(), globalLibraryValuesProvider.get(), accountProvider.get(), loggerProvider.get());
  }

  public static PinRedemptionViewModel_Factory create(
      javax.inject.Provider<PaymentRepositoryInterface> paymentRepositoryProvider,
      javax.inject.Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider,
      javax.inject.Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      javax.inject.Provider<Account> accountProvider,
      javax.inject.Provider<SelnoniaLogger> loggerProvider) {
    // Each javax.inject provider is wrapped by Providers.asDaggerProvider so that it matches the
    // Dagger provider fields.
    return new PinRedemptionViewModel_Factory(Providers.asDaggerProvider(paymentRepositoryProvider), Providers.asDaggerProvider(globalOauthValuesProvider), Providers.asDaggerProvider(globalLibraryValuesProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(loggerProvider));
  }

  public static PinRedemptionViewModel_Factory create(
      Provider<PaymentRepositoryInterface> paymentRepositoryProvider,
      Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<Account> accountProvider, Provider<SelnoniaLogger> loggerProvider) {
    // The Dagger-provider overload passes its arguments to the constructor unchanged.
    return new PinRedemptionViewModel_Factory(paymentRepositoryProvider, globalOauthValuesProvider, globalLibraryValuesProvider, accountProvider, loggerProvider);
  }

  public static PinRedemptionViewModel newInstance(PaymentRepositoryInterface paymentRepository,
      GlobalOauthValuesV2Interface globalOauthValuesV2Interface,
      GlobalLibraryValuesV2Interface globalLibraryValuesV2Interface, Account account,
      SelnoniaLogger logger) {
    // The values are forwarded by position, so this argument order must match
    // PinRedemptionViewModel's constructor.
    return new PinRedemptionViewModel(paymentRepository, globalOauthValuesV2Interface, globalLibraryValuesV2Interface, account, logger);
  }
}
