/*
 * Bridges RoboSpice's callback interface to a callbackFlow. Each callback logs under the cache
 * key, sends one Result into the producer scope and closes it, which ends the flow and releases
 * the awaitClose that execute is waiting on. Successful text is parsed by parseNetworkResponse
 * with one shared Jackson mapper.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.octo.android.robospice.persistence.exception.SpiceException
import com.octo.android.robospice.request.listener.RequestListener
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import kotlinx.coroutines.channels.ProducerScope

/**
 * Hands a RoboSpice request's answer to the flow that started it, then closes the flow: the raw
 * JSON with the object parsed from it (or the parsing exception) on success, the request's
 * exception with its cache key on failure.
 */
internal open class SpiceResponseListener<T>(
    private val type: Class<T>,
    private val key: String,
    private val producerScope: ProducerScope<Result<NetworkResponse<T>, NetworkError>>,
    private val selnoniaLogger: SelnoniaLogger,
) : RequestListener<String> {

    override fun onRequestFailure(spiceException: SpiceException) {
        selnoniaLogger.add(javaClass.toString(), "onRequestFailure", "$key: $spiceException")
        // trySend does not suspend, because this callback is not a coroutine. If the scope is
        // already closed, the send fails quietly instead of throwing.
        producerScope.trySend(Failure(NetworkError(spiceException, key)))
        // Closing ends the flow, so a first() or collect on it completes.
        producerScope.close()
    }

    override fun onRequestSuccess(result: String?) {
        selnoniaLogger.add(javaClass.toString(), "onRequestSuccess", "$key: $result")
        // A parse error still counts as a Success: it travels inside the NetworkResponse, and only
        // a failed request becomes a Failure.
        producerScope.trySend(Success(parseNetworkResponse(result, type)))
        producerScope.close()
    }
}

/**
 * One mapper serves every response type; a configured Jackson ObjectMapper may be shared across
 * threads. Unknown JSON fields are ignored, so extra fields in a response do not fail parsing.
 */
private val responseMapper = ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

/** An empty answer gives no result; an answer that does not parse keeps its text and the exception. */
internal fun <T> parseNetworkResponse(result: String?, type: Class<T>): NetworkResponse<T> =
    if (result.isNullOrEmpty()) {
        // Both null and "" take this branch and carry neither text nor object.
        NetworkResponse(null, null)
    } else {
        try {
            NetworkResponse(result, responseMapper.readValue(result, type))
        } catch (e: Exception) {
            // Example: the text "oops" cannot be parsed, so the response keeps "oops", has no
            // object and carries the Jackson exception.
            NetworkResponse(result, null, e)
        }
    }
