/*
 * Zero-argument function object that returns the activity's viewModelStore. The store is read on
 * each invoke rather than captured when the object is built.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/** Returns a [ViewModelStore] associated with the Activity  */
internal class HomeActivityViewModelStoreLambda(private val activity: ComponentActivity) :
    Lambda<ViewModelStore?>(0), Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
