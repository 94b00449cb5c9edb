/*
 * Sets FirebaseDeepLinkActivity's injected fields from the providers it holds. The logger comes
 * from BaseUIActivity's injector, and the AgeVerifierService factory is assigned here. Each
 * injectMembers call pulls a fresh value from each provider at that moment, so whether instances
 * are shared depends on the bindings behind those providers.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirebaseDeepLinkActivity_MembersInjector implements MembersInjector<FirebaseDeepLinkActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<AgeVerifierService.Factory> ageFactoryProvider;

  public FirebaseDeepLinkActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.ageFactoryProvider = ageFactoryProvider;
  }

  public static MembersInjector<FirebaseDeepLinkActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    return new FirebaseDeepLinkActivity_MembersInjector(tfLoggerProvider, ageFactoryProvider);
  }

  /**
   * Accepts plain javax.inject providers and adapts each with Providers.asDaggerProvider before
   * calling the one constructor.
   */
  public static MembersInjector<FirebaseDeepLinkActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    return new FirebaseDeepLinkActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(ageFactoryProvider));
  }

  @Override
  public void injectMembers(FirebaseDeepLinkActivity instance) {
    // The base-class logger is injected first through its own injector, and then this subclass's
    // factory field.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectAgeFactory(instance, ageFactoryProvider.get());
  }

  public static void injectAgeFactory(FirebaseDeepLinkActivity instance,
      AgeVerifierService.Factory ageFactory) {
    // Direct field write: ageFactory in FirebaseDeepLinkActivity has to remain non-private, or
    // this line stops compiling.
    instance.ageFactory = ageFactory;
  }
}
