/*
 * Runs a suspended Retrofit call and turns its raw body into a Result using one Jackson mapper. A
 * 2xx body parses into the requested class. Any other status gives a Failure whose message names
 * the code, with the parsed ResponseError (or null) as data. Anything thrown along the way,
 * including a parse failure of a success body, becomes a Failure holding that exception.
 */
package com.selnonia.generic.myaccountlibrary.networking

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody

/**
 * Turns a service's HTTP response into a Result: a 2xx body parsed as the expected type, or a
 * NetworkError carrying the exception and the parsed error body (ResponseError).
 */
class Processor {
    /**
     * Unknown keys are ignored and private fields are bound directly, so extra fields sent by a
     * service never fail a parse.
     */
    private val mapper = ObjectMapper()
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)

    suspend fun <T> process(type: Class<T>, call: suspend () -> retrofit2.Response<ResponseBody>): Result<T, NetworkError> =
        try {
            val response = call()
            if (response.isSuccessful) {
                val body = response.body()?.string()
                // A 2xx with a missing or blank body fails here instead of being handed to the
                // parser.
                if (body.isNullOrBlank()) Failure(NetworkError(Exception("Empty response")))
                else Success(mapper.readValue(body, type))
            } else {
                // A missing or unparsable error body only leaves data null; the Failure still
                // carries the status code.
                val error = try {
                    mapper.readValue(response.errorBody()?.string(), ResponseError::class.java)
                } catch (e: Exception) {
                    null
                }
                Failure(NetworkError(Exception("Service Response Code ${response.code()}"), error))
            }
        } catch (e: Exception) {
            Failure(NetworkError(e))
        }
}
