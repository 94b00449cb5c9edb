/*
 * Dagger-style factory for AgeVerifierService: get pulls a Retrofit from the provider on every
 * call and builds a new service, so each call yields a fresh instance. The two create overloads
 * accept either a javax.inject or a dagger Provider, adapting the former with
 * Providers.asDaggerProvider.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AgeVerifierService_Factory {
  private final Provider<Retrofit> retrofitProvider;

  public AgeVerifierService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public AgeVerifierService get() {
    return newInstance(retrofitProvider.get());
  }

  public static AgeVerifierService_Factory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new AgeVerifierService_Factory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static AgeVerifierService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new AgeVerifierService_Factory(retrofitProvider);
  }

  public static AgeVerifierService newInstance(Retrofit retrofit) {
    return new AgeVerifierService(retrofit);
  }
}
