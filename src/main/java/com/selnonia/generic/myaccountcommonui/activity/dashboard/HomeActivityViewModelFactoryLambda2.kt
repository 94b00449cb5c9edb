/*
 * Zero-argument function object that returns the activity's defaultViewModelProviderFactory. The
 * factory is read on each invoke rather than captured at construction, for use wherever a
 * ViewModel factory is supplied lazily.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/** Supplies the Activity's default [ViewModelProvider.Factory]. */
internal class HomeActivityViewModelFactoryLambda2(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory?>(0), Function0<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
