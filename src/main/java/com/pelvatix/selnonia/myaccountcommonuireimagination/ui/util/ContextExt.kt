/*
 * Walks a Context up its ContextWrapper chain through baseContext until it finds an
 * AppCompatActivity, and returns null if the chain ends without one.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity

fun Context.findActivity(): AppCompatActivity? {
    when (this) {
        is AppCompatActivity -> return this
        is ContextWrapper -> return baseContext.findActivity()
    }

    return null
}
