/*
 * Holds the PinRedemptionViewModel class name as a string key for the KeyModule lazy class-key map
 * entry.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin;

public final class PinRedemptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin.PinRedemptionViewModel";

  static PinRedemptionViewModel keepFieldType;
}
