package com.selnonia.generic.myaccountlibrary.activation.repository

import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result

/** The user's tokens for the web screens. */
interface ITokenServiceRepository {
    /** Renews the signed-in user's RO token with its refresh token. */
    suspend fun updateROToken(): Result<Unit, NetworkError>
}
