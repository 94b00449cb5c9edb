/*
 * Sets the injected fields of a GenericDeepLinkActivity from two stored providers. One supplies
 * the logger kept in BaseUIActivity, the other the AgeVerifierService factory the activity uses to
 * start its age check. Values are requested from the providers on every injectMembers call, so
 * sharing or re-creating instances is left to the providers' bindings.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class GenericDeepLinkActivity_MembersInjector implements MembersInjector<GenericDeepLinkActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<AgeVerifierService.Factory> ageFactoryProvider;

  public GenericDeepLinkActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.ageFactoryProvider = ageFactoryProvider;
  }

  public static MembersInjector<GenericDeepLinkActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    return new GenericDeepLinkActivity_MembersInjector(tfLoggerProvider, ageFactoryProvider);
  }

  /**
   * Variant for javax.inject providers. Each is wrapped with Providers.asDaggerProvider so the
   * same constructor serves both entry points.
   */
  public static MembersInjector<GenericDeepLinkActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    return new GenericDeepLinkActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(ageFactoryProvider));
  }

  @Override
  public void injectMembers(GenericDeepLinkActivity instance) {
    // Injects the inherited logger through BaseUIActivity's own injector before setting this
    // class's factory.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectAgeFactory(instance, ageFactoryProvider.get());
  }

  public static void injectAgeFactory(GenericDeepLinkActivity instance,
      AgeVerifierService.Factory ageFactory) {
    // Writes the field directly, which requires ageFactory in GenericDeepLinkActivity to stay
    // non-private for this to compile.
    instance.ageFactory = ageFactory;
  }
}
