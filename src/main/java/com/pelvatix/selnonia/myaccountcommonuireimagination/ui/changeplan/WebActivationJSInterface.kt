package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.changeplan

import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebJSInterface

/** The change-plan page's JS bridge: the common one, bound to the change-plan web model. */
typealias WebActivationJSInterface = WebJSInterface<WebActivationViewModel>
