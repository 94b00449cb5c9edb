package com.selnonia.generic.myaccountlibrary.restpojos.ubi

/**
 * A raw response body and where it came from: the callers compare sourceType with their own
 * source codes (e.g. 2 for a network answer, which alone is cached).
 */
data class ResponseWithSourceType(val result: String?, val sourceType: Int)
