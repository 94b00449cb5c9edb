/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that forwards each changed value to
 * it. Equality and hash code follow the wrapped function, so two adapters around the same function
 * compare equal.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/** Adapts a Kotlin function to a LiveData [Observer]. */
internal class HomeActivityObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
