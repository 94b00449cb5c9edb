/*
 * Builds DashboardViewModel objects from twelve providers. They supply the Android context, the
 * account, a logger, several repositories, an estimate API manager, three global value objects and
 * a billing account id string. The constructor only stores the providers, and nothing is resolved
 * until get(), which asks each provider once and passes the results to newInstance, the sole place
 * where the DashboardViewModel constructor is called. Of the two create overloads, one takes
 * Dagger providers and the other takes javax.inject providers and adapts them first. Adding or
 * removing a dependency means editing the field list, the constructor, get(), both create
 * overloads and newInstance in step.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

import android.content.Context;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.accountbalance.repository.IAccountBalanceRepository;
import com.selnonia.generic.myaccountlibrary.networking.ZeldaRewardsRepositoryInterface;
import com.selnonia.generic.myaccountlibrary.plans.repository.IPlansRepository;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.AccountRepositoryInterface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.EstimateApiManager;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface;
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * The provider is stored rather than resolved, so the context is fetched again each time a view
   * model is built.
   */
  private final Provider<Context> contextProvider;

  /**
   * The Account comes from its own provider, so each new view model gets whatever Account the
   * binding yields at that moment, not one captured when the factory was made.
   */
  private final Provider<Account> accountProvider;

  private final Provider<SelnoniaLogger> selnoniaLoggerProvider;

  private final Provider<AccountRepositoryInterface> accountsRepositoryProvider;

  private final Provider<EstimateApiManager> estimateApiManagerProvider;

  private final Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider;

  private final Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider;

  private final Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider;

  private final Provider<ZeldaRewardsRepositoryInterface> zeldaRewardsRepositoryProvider;

  private final Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider;

  private final Provider<IPlansRepository> plansRepositoryProvider;

  /**
   * The billing account id arrives as a bare String from its provider and is passed through
   * unchanged as the final constructor argument.
   */
  private final Provider<String> billingAccountIdProfileProvider;

  /**
   * Each argument is kept as given and no null check is made here, so a missing provider only
   * shows up when get() calls it.
   */
  public DashboardViewModel_Factory(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<AccountRepositoryInterface> accountsRepositoryProvider,
      Provider<EstimateApiManager> estimateApiManagerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider,
      Provider<ZeldaRewardsRepositoryInterface> zeldaRewardsRepositoryProvider,
      Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider,
      Provider<IPlansRepository> plansRepositoryProvider,
      Provider<String> billingAccountIdProfileProvider) {
    this.contextProvider = contextProvider;
    this.accountProvider = accountProvider;
    this.selnoniaLoggerProvider = selnoniaLoggerProvider;
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.estimateApiManagerProvider = estimateApiManagerProvider;
    this.globalLibraryValuesProvider = globalLibraryValuesProvider;
    this.commonUIGlobalValuesProvider = commonUIGlobalValuesProvider;
    this.globalOauthValuesProvider = globalOauthValuesProvider;
    this.zeldaRewardsRepositoryProvider = zeldaRewardsRepositoryProvider;
    this.accountBalanceRepositoryProvider = accountBalanceRepositoryProvider;
    this.plansRepositoryProvider = plansRepositoryProvider;
    this.billingAccountIdProfileProvider = billingAccountIdProfileProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Java evaluates these twelve provider calls left to right, so their side effects run in
    // parameter order, from the context to the billing account id. Every parameter has a distinct
    // type, so passing two values in swapped positions fails to compile instead of silently mixing
    // dependencies. If any provider throws, no view model is created and the exception propagates
    // out of get().
    return newInstance(contextProvider.get(), accountProvider.get(), selnoniaLoggerProvider.get(), accountsRepositoryProvider.get(), estimateApiManagerProvider.get(), globalLibraryValuesProvider.get(), commonUIGlobalValuesProvider.get(), globalOauthValuesProvider.get(), zeldaRewardsRepositoryProvider.get(), accountBalanceRepositoryProvider.get(), plansRepositoryProvider.get(), billingAccountIdProfileProvider.get());
  }

  /**
   * This overload serves callers holding javax.inject providers: each one is wrapped with
   * Providers.asDaggerProvider, in the same order, before the regular constructor runs.
   */
  public static DashboardViewModel_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Account> accountProvider,
      javax.inject.Provider<SelnoniaLogger> selnoniaLoggerProvider,
      javax.inject.Provider<AccountRepositoryInterface> accountsRepositoryProvider,
      javax.inject.Provider<EstimateApiManager> estimateApiManagerProvider,
      javax.inject.Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      javax.inject.Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      javax.inject.Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider,
      javax.inject.Provider<ZeldaRewardsRepositoryInterface> zeldaRewardsRepositoryProvider,
      javax.inject.Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider,
      javax.inject.Provider<IPlansRepository> plansRepositoryProvider,
      javax.inject.Provider<String> billingAccountIdProfileProvider) {
    return new DashboardViewModel_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(accountProvider), Providers.asDaggerProvider(selnoniaLoggerProvider), Providers.asDaggerProvider(accountsRepositoryProvider), Providers.asDaggerProvider(estimateApiManagerProvider), Providers.asDaggerProvider(globalLibraryValuesProvider), Providers.asDaggerProvider(commonUIGlobalValuesProvider), Providers.asDaggerProvider(globalOauthValuesProvider), Providers.asDaggerProvider(zeldaRewardsRepositoryProvider), Providers.asDaggerProvider(accountBalanceRepositoryProvider), Providers.asDaggerProvider(plansRepositoryProvider), Providers.asDaggerProvider(billingAccountIdProfileProvider));
  }

  /**
   * This overload takes providers that already have the Dagger type and stores them unchanged.
   */
  public static DashboardViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Account> accountProvider, Provider<SelnoniaLogger> selnoniaLoggerProvider,
      Provider<AccountRepositoryInterface> accountsRepositoryProvider,
      Provider<EstimateApiManager> estimateApiManagerProvider,
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider,
      Provider<CommonUIGlobalValuesV2Interface> commonUIGlobalValuesProvider,
      Provider<GlobalOauthValuesV2Interface> globalOauthValuesProvider,
      Provider<ZeldaRewardsRepositoryInterface> zeldaRewardsRepositoryProvider,
      Provider<IAccountBalanceRepository> accountBalanceRepositoryProvider,
      Provider<IPlansRepository> plansRepositoryProvider,
      Provider<String> billingAccountIdProfileProvider) {
    // The arguments pass straight through in the same order as the fields.
    return new DashboardViewModel_Factory(contextProvider, accountProvider, selnoniaLoggerProvider, accountsRepositoryProvider, estimateApiManagerProvider, globalLibraryValuesProvider, commonUIGlobalValuesProvider, globalOauthValuesProvider, zeldaRewardsRepositoryProvider, accountBalanceRepositoryProvider, plansRepositoryProvider, billingAccountIdProfileProvider);
  }

  /**
   * get() builds view models through this static method. Callers with already resolved
   * dependencies can also build a view model here without any providers, passing the twelve values
   * in constructor order.
   */
  public static DashboardViewModel newInstance(Context context, Account account,
      SelnoniaLogger selnoniaLogger, AccountRepositoryInterface accountsRepository,
      EstimateApiManager estimateApiManager, GlobalLibraryValuesV2Interface globalLibraryValues,
      CommonUIGlobalValuesV2Interface commonUIGlobalValues,
      GlobalOauthValuesV2Interface globalOauthValues,
      ZeldaRewardsRepositoryInterface zeldaRewardsRepository,
      IAccountBalanceRepository accountBalanceRepository, IPlansRepository plansRepository,
      String billingAccountIdProfile) {
    return new DashboardViewModel(context, account, selnoniaLogger, accountsRepository, estimateApiManager, globalLibraryValues, commonUIGlobalValues, globalOauthValues, zeldaRewardsRepository, accountBalanceRepository, plansRepository, billingAccountIdProfile);
  }
}
