/*
 * Exposes KeyModule's constant true as a Dagger Factory<Boolean>. get() and provide() both
 * delegate to KeyModule.provide().
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin;

import dagger.internal.Factory;

public final class PinRedemptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PinRedemptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared factory. InstanceHolder's static field is initialized on first access
    // under class-initialization rules, so creation is lazy and thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PinRedemptionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PinRedemptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PinRedemptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
