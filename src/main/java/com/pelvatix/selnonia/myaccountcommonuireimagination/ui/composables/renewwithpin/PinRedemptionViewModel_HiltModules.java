/*
 * Adds PinRedemptionViewModel to two Dagger multibinding maps, each keyed lazily by its class.
 * BindsModule maps the class to the view model as a ViewModel, and KeyModule maps the same class
 * to true.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PinRedemptionViewModel_HiltModules {
  /**
   * A private constructor keeps the holder class from being instantiated.
   */
  private PinRedemptionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PinRedemptionViewModel.class)
    public abstract ViewModel binds(PinRedemptionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PinRedemptionViewModel.class)
    public static boolean provide() {
      // A constant marker value.
      return true;
    }
  }
}
