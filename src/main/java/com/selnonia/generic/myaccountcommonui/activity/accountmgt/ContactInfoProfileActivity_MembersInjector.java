/*
 * Fills the injected fields of a ContactInfoProfileActivity: the logger declared on
 * BaseUIActivity, a ContactInfoProfileViewModel and a GeneralNavigator. The constructor stores one
 * Dagger provider per field. injectMembers asks each provider for a value and assigns it through a
 * static setter, routing the logger through BaseUIActivity_MembersInjector.injectTfLogger because
 * that field belongs to the base class. The two create overloads differ only in provider type;
 * javax.inject providers are wrapped by Providers.asDaggerProvider.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.ContactInfoProfileViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ContactInfoProfileActivity_MembersInjector implements MembersInjector<ContactInfoProfileActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<ContactInfoProfileViewModel> contactProfileViewModelProvider;

  private final Provider<GeneralNavigator> generalNavigatorProvider;

  /**
   * Stores the providers without calling them, so no dependency is obtained until injectMembers
   * runs.
   */
  public ContactInfoProfileActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<ContactInfoProfileViewModel> contactProfileViewModelProvider,
      Provider<GeneralNavigator> generalNavigatorProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.contactProfileViewModelProvider = contactProfileViewModelProvider;
    this.generalNavigatorProvider = generalNavigatorProvider;
  }

  public static MembersInjector<ContactInfoProfileActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<ContactInfoProfileViewModel> contactProfileViewModelProvider,
      Provider<GeneralNavigator> generalNavigatorProvider) {
    return new ContactInfoProfileActivity_MembersInjector(tfLoggerProvider, contactProfileViewModelProvider, generalNavigatorProvider);
  }

  public static MembersInjector<ContactInfoProfileActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<ContactInfoProfileViewModel> contactProfileViewModelProvider,
      javax.inject.Provider<GeneralNavigator> generalNavigatorProvider) {
    return new ContactInfoProfileActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(contactProfileViewModelProvider), Providers.asDaggerProvider(generalNavigatorProvider));
  }

  @Override
  public void injectMembers(ContactInfoProfileActivity instance) {
    // Fields are set in a fixed order: logger, view model, navigator. If a provider's get throws,
    // the fields after it stay unset.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectContactProfileViewModel(instance, contactProfileViewModelProvider.get());
    injectGeneralNavigator(instance, generalNavigatorProvider.get());
  }

  /**
   * Static, so the field can be set without a provider, for example by a caller that already holds
   * a view model instance.
   */
  public static void injectContactProfileViewModel(ContactInfoProfileActivity instance,
      ContactInfoProfileViewModel contactProfileViewModel) {
    instance.contactProfileViewModel = contactProfileViewModel;
  }

  public static void injectGeneralNavigator(ContactInfoProfileActivity instance,
      GeneralNavigator generalNavigator) {
    instance.generalNavigator = generalNavigator;
  }
}
