/*
 * Adds MoreMenuViewModel to two Dagger map multibindings under the same lazy class key.
 * BindsModule maps that key to the view model typed as ViewModel, and KeyModule maps it to true.
 * Private constructors keep the modules from being instantiated.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoreMenuViewModel_HiltModules {
  private MoreMenuViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MoreMenuViewModel.class)
    public abstract ViewModel binds(MoreMenuViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MoreMenuViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
