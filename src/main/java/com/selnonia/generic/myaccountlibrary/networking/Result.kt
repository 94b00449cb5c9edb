/*
 * Result and error types for the network layer. Success and Failure fill the unused type slot with
 * Nothing, so by covariance a Success<X> is a Result<X, E> for any E, and likewise for Failure.
 * NetworkError and ResponseError default every field to null, so each can be built from whatever
 * is known.
 */
package com.selnonia.generic.myaccountlibrary.networking

/**
 * The outcome of a network call: Success with its value or Failure with its error.
 */
sealed class Result<out T, out E>

data class Success<out T>(val value: T) : Result<T, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()

/**
 * A service's answer: its raw text (null when it was empty), the object parsed from it, and the
 * exception when it did not parse.
 */
data class NetworkResponse<out T>(
    val result: String?,
    val response: T?,
    val parsingException: Exception? = null,
)

/**
 * A failed call: the exception it threw, and the parsed error body (ResponseError) when the service
 * answered with one, or the key of the request (the line) that failed; the status code the
 * balance services report.
 */
data class NetworkError(val exception: Exception? = null, val data: Any? = null, val statusCode: String? = null)

/** The error body of the services: {"status": {"code": "...", "message": "..."}}. */
data class ResponseError(val status: Status? = null) {
    data class Status(val code: String? = null, val message: String? = null)
}
