/*
 * Orders items by descending selector value, comparing the selector results for b and a in swapped
 * order.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import kotlin.comparisons.compareValues

internal class SortedByDescendingComparator<T>(private val selector: (T) -> Comparable<*>?) : Comparator<T> {
    /**
     * Swapping the arguments reverses compareValues, so null selector results sort last.
     */
    override fun compare(a: T, b: T): Int = compareValues(selector(b), selector(a))
}
