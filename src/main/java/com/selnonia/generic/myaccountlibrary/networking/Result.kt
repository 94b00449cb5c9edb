package com.selnonia.generic.myaccountlibrary.networking

/**
 * The outcome of a network call: Success with its value or Failure with its error.
 */
sealed class Result<out T, out E>

data class Success<out T>(val value: T) : Result<T, Nothing>()

data class Failure<out E>(val error: E) : Result<Nothing, E>()

/** A parsed service response. */
data class NetworkResponse<out T>(val response: T?)

/**
 * A failed call: the exception it threw, and the parsed error body (ResponseError) when the service
 * answered with one.
 */
data class NetworkError(val exception: Exception? = null, val data: Any? = null)

/** The error body of the services: {"status": {"code": "...", "message": "..."}}. */
data class ResponseError(val status: Status? = null) {
    data class Status(val code: String? = null, val message: String? = null)
}
