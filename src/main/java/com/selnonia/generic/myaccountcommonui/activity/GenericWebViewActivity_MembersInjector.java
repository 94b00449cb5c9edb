/*
 * Fills the three injected fields of a GenericWebViewActivity: the logger it inherits from
 * BaseUIActivity, a GenericViewModel and a GeneralNavigator. Each field has its own Dagger
 * provider stored here. injectMembers calls get on each provider in turn and writes the result
 * through a static setter, handing the logger to BaseUIActivity_MembersInjector. The static
 * setters can also be called on their own to set one field.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GenericWebViewActivity_MembersInjector implements MembersInjector<GenericWebViewActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<GenericViewModel> genericWebViewModelProvider;

  private final Provider<GeneralNavigator> generalNavigatorProvider;

  public GenericWebViewActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<GenericViewModel> genericWebViewModelProvider,
      Provider<GeneralNavigator> generalNavigatorProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.genericWebViewModelProvider = genericWebViewModelProvider;
    this.generalNavigatorProvider = generalNavigatorProvider;
  }

  public static MembersInjector<GenericWebViewActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<GenericViewModel> genericWebViewModelProvider,
      Provider<GeneralNavigator> generalNavigatorProvider) {
    return new GenericWebViewActivity_MembersInjector(tfLoggerProvider, genericWebViewModelProvider, generalNavigatorProvider);
  }

  /**
   * Overload for javax.inject providers; each one is wrapped with Providers.asDaggerProvider
   * before it reaches the constructor.
   */
  public static MembersInjector<GenericWebViewActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<GenericViewModel> genericWebViewModelProvider,
      javax.inject.Provider<GeneralNavigator> generalNavigatorProvider) {
    return new GenericWebViewActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(genericWebViewModelProvider), Providers.asDaggerProvider(generalNavigatorProvider));
  }

  @Override
  public void injectMembers(GenericWebViewActivity instance) {
    // The base-class logger is set before the two subclass fields, using the base injector's
    // setter rather than writing the field here.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectGenericWebViewModel(instance, genericWebViewModelProvider.get());
    injectGeneralNavigator(instance, generalNavigatorProvider.get());
  }

  /**
   * Assigns the view model straight to the activity's field with no null check, so a null argument
   * leaves the field null.
   */
  public static void injectGenericWebViewModel(GenericWebViewActivity instance,
      GenericViewModel genericWebViewModel) {
    instance.genericWebViewModel = genericWebViewModel;
  }

  public static void injectGeneralNavigator(GenericWebViewActivity instance,
      GeneralNavigator generalNavigator) {
    instance.generalNavigator = generalNavigator;
  }
}
