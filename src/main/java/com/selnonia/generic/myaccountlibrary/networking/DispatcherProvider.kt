/*
 * Gives repositories the IO and main coroutine dispatchers as an injectable object instead of
 * direct Dispatchers references.
 */
package com.selnonia.generic.myaccountlibrary.networking

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the repositories run their calls on.
 */
class DispatcherProvider {
    val io: CoroutineDispatcher = Dispatchers.IO
    val main: CoroutineDispatcher = Dispatchers.Main
}
