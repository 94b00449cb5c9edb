/*
 * Treats a Device as a Zelda plan only when its group type is "MLD" and its group is
 * tax-inclusive. A null group counts as non-Zelda.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util

import com.selnonia.generic.myaccountlibrary.restpojos.Device

fun Device.isZeldaPlan():Boolean {
    return this.group?.type == "MLD" && this.group?.isTaxInclusive == true
}

fun Device.isNonZeldaPlan():Boolean {
    return !this.isZeldaPlan()
}
