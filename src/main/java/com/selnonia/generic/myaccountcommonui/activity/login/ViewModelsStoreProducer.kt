/*
 * Function object that returns the activity's view model store on each call, so view models are
 * scoped to that activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's [ViewModelStore].
 */
class ViewModelsStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
