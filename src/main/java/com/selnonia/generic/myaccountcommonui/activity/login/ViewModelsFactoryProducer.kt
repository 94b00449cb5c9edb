/*
 * Function object that returns the activity's default view model factory each time it is invoked,
 * for use where a factory-producing lambda is expected.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default [ViewModelProvider.Factory].
 */
class ViewModelsFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
