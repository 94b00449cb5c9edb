/*
 * Lists three navigation states: DEFAULT, LONG_FLOW and LONG_FLOW_ALL.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.webnav

enum class NavState {
    DEFAULT,
    LONG_FLOW,
    LONG_FLOW_ALL
}
