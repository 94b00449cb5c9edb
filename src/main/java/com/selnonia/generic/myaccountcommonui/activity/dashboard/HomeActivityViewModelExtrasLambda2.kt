/*
 * Zero-argument function object that supplies CreationExtras for ViewModel creation, built from an
 * optional producer and the owning ComponentActivity.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/** Returns the producer's [CreationExtras], or the default ones of the Activity.  */
internal class HomeActivityViewModelExtrasLambda2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : Lambda<CreationExtras?>(0), Function0<CreationExtras?> {
    override fun invoke(): CreationExtras {
        // The elvis falls back to the activity defaults both when no producer was passed and when
        // the producer returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
