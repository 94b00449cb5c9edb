/*
 * Satisfies the assisted AgeVerifierService.Factory by delegating create to
 * AgeVerifierService_Factory.get, so every create returns a new service. Both static creators wrap
 * one Impl in InstanceFactory, so the provider they return hands out that same factory object each
 * time, under the javax.inject or dagger Provider type.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AgeVerifierService_Factory_Impl implements AgeVerifierService.Factory {
  private final AgeVerifierService_Factory delegateFactory;

  AgeVerifierService_Factory_Impl(AgeVerifierService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AgeVerifierService create() {
    return delegateFactory.get();
  }

  public static Provider<AgeVerifierService.Factory> create(AgeVerifierService_Factory delegateFactory) {
    return InstanceFactory.create(new AgeVerifierService_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AgeVerifierService.Factory> createFactoryProvider(
      AgeVerifierService_Factory delegateFactory) {
    return InstanceFactory.create(new AgeVerifierService_Factory_Impl(delegateFactory));
  }
}
