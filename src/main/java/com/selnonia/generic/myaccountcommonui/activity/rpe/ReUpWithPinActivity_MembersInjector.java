/*
 * Fills the injectable fields of a ReUpWithPinActivity from two providers, a logger provider and
 * an account balance repository provider. injectMembers asks each provider for a value on every
 * call, passing the logger to the base activity's injector and then the repository to this class's
 * static setter. Two create factories build the injector, one of them taking javax.inject
 * providers.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReUpWithPinActivity_MembersInjector implements MembersInjector<ReUpWithPinActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider;

  public ReUpWithPinActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.accountBalanceRepositoryProvider = accountBalanceRepositoryProvider;
  }

  public static MembersInjector<ReUpWithPinActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider) {
    return new ReUpWithPinActivity_MembersInjector(tfLoggerProvider, accountBalanceRepositoryProvider);
  }

  @Override
  public void injectMembers(ReUpWithPinActivity instance) {
    // The logger goes through the base activity's injector, so this class only supplies the value.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectAccountBalanceRepository(instance, accountBalanceRepositoryProvider.get());
  }

  public static void injectAccountBalanceRepository(ReUpWithPinActivity instance,
      IAccountBalanceRepository accountBalanceRepository) {
    // Assigns the field directly with no null check, so a null repository is stored as given.
    instance.accountBalanceRepository = accountBalanceRepository;
  }

  public static MembersInjector<ReUpWithPinActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider) {
    // Wraps each javax.inject provider with Providers.asDaggerProvider so both factories reach the
    // same constructor.
    return new ReUpWithPinActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(accountBalanceRepositoryProvider));}
}
