/*
 * Fills the two injected fields of a CreateNewAccountActivity: the logger inherited from
 * BaseUIActivity and an AccountMgtViewModel. Each value comes from its own Dagger provider, is
 * read once per injectMembers call and is written through a static setter. The logger goes through
 * BaseUIActivity_MembersInjector, as in the other activity injectors, so the base-class field is
 * set the same way.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CreateNewAccountActivity_MembersInjector implements MembersInjector<CreateNewAccountActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<AccountMgtViewModel> acctViewModelProvider;

  public CreateNewAccountActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AccountMgtViewModel> acctViewModelProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.acctViewModelProvider = acctViewModelProvider;
  }

  public static MembersInjector<CreateNewAccountActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AccountMgtViewModel> acctViewModelProvider) {
    return new CreateNewAccountActivity_MembersInjector(tfLoggerProvider, acctViewModelProvider);
  }

  /**
   * Same as the other create, but wraps each javax.inject provider with Providers.asDaggerProvider
   * first.
   */
  public static MembersInjector<CreateNewAccountActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<AccountMgtViewModel> acctViewModelProvider) {
    return new CreateNewAccountActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(acctViewModelProvider));
  }

  @Override
  public void injectMembers(CreateNewAccountActivity instance) {
    // Unlike the other activities, this one gets no GeneralNavigator; only the logger and the view
    // model are set.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectAcctViewModel(instance, acctViewModelProvider.get());
  }

  public static void injectAcctViewModel(CreateNewAccountActivity instance,
      AccountMgtViewModel acctViewModel) {
    instance.acctViewModel = acctViewModel;
  }
}
