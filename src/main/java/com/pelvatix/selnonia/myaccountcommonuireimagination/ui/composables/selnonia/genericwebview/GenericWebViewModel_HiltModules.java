/*
 * Adds GenericWebViewModel to two Dagger map multibindings under the same lazy class key.
 * BindsModule maps that key to the view model typed as ViewModel, and KeyModule maps it to the
 * constant true. Private constructors keep both modules and the outer class from being
 * instantiated.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenericWebViewModel_HiltModules {
  private GenericWebViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenericWebViewModel.class)
    public abstract ViewModel binds(GenericWebViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenericWebViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
