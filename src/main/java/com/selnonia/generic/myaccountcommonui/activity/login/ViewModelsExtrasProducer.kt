package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the [CreationExtras] from [extrasProducer], falling back to the activity's
 * default extras when there is no producer or it returns null.
 */
class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * A null from the producer also falls back; a non-null value replaces the defaults rather than
     * merging with them.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
