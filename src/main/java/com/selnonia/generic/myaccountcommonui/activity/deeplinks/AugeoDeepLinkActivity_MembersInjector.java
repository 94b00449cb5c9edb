/*
 * Fills an AugeoDeepLinkActivity's injected fields from two providers: the logger field declared
 * on BaseUIActivity and the AgeVerifierService factory declared on the activity itself. The
 * providers are stored at construction. Each injectMembers call asks them for a value at that
 * moment, so which instance arrives depends on the providers' own bindings.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AugeoDeepLinkActivity_MembersInjector implements MembersInjector<AugeoDeepLinkActivity> {
  private final Provider<SelnoniaLogger> tfLoggerProvider;

  private final Provider<AgeVerifierService.Factory> ageFactoryProvider;

  public AugeoDeepLinkActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    this.tfLoggerProvider = tfLoggerProvider;
    this.ageFactoryProvider = ageFactoryProvider;
  }

  public static MembersInjector<AugeoDeepLinkActivity> create(
      Provider<SelnoniaLogger> tfLoggerProvider,
      Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    return new AugeoDeepLinkActivity_MembersInjector(tfLoggerProvider, ageFactoryProvider);
  }

  /**
   * Overload for plain javax.inject providers. It wraps each one with Providers.asDaggerProvider
   * so the single constructor can accept them.
   */
  public static MembersInjector<AugeoDeepLinkActivity> create(
      javax.inject.Provider<SelnoniaLogger> tfLoggerProvider,
      javax.inject.Provider<AgeVerifierService.Factory> ageFactoryProvider) {
    return new AugeoDeepLinkActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(ageFactoryProvider));
  }

  @Override
  public void injectMembers(AugeoDeepLinkActivity instance) {
    // The inherited logger field is set through BaseUIActivity's own injector, and then the
    // subclass field is set.
    BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
    injectAgeFactory(instance, ageFactoryProvider.get());
  }

  public static void injectAgeFactory(AugeoDeepLinkActivity instance,
      AgeVerifierService.Factory ageFactory) {
    // Assigns the field directly, so ageFactory must stay non-private in AugeoDeepLinkActivity or
    // this assignment stops compiling.
    instance.ageFactory = ageFactory;
  }
}
