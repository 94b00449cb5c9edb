/*
 * Base web view model bound to a screen view model of type T and a token repository, which are
 * injected through setters after construction. routeTo forwards a destination to the view model's
 * route manager, and navigateTo forwards it to its general navigator.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import com.selnonia.generic.myaccountlibrary.activation.repository.ITokenServiceRepository
import com.pelvatix.nsawebview.IWebJS
import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.INavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest

abstract class WebViewModel<T> : WebViewViewModel(), IWebJS  where T : IViewModel {

    /**
     * Reading either lateinit field before its setter runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _tokenServiceRepository: ITokenServiceRepository
    lateinit var _viewModel: T

    fun setWebViewModel(viewModel : T) {
        _viewModel = viewModel
    }

    fun setTokenServiceRepository(tokenServiceRepository : ITokenServiceRepository) {
        _tokenServiceRepository = tokenServiceRepository
    }

    /**
     * _viewModel must implement IRouteManager here and INavigator in navigateTo, otherwise the
     * cast throws.
     */
    fun routeTo(to: NavigatorDest){
        (_viewModel as IRouteManager).routeManager.navigateTo(to)
    }

    fun navigateTo(to: NavigatorDest) {
        (_viewModel as INavigator).generalNavigator.navigate(to)
    }
}
