/*
 * Renews the RO token by running the blocking OauthTokenRequest on the IO dispatcher and reporting
 * only success or failure. A Hilt module binds this class as the app-wide ITokenServiceRepository.
 */
package com.selnonia.generic.myaccountlibrary.activation.repository

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Renews the RO token at the account API's token endpoint (OauthTokenRequest stores the new one). */
class TokenServiceRepository @Inject constructor() : ITokenServiceRepository {
    override suspend fun updateROToken(): Result<Unit, NetworkError> = withContext(Dispatchers.IO) {
        try {
            // The new token is not returned here; Success(Unit) only means the request finished
            // without throwing.
            OauthTokenRequest(OauthConstants.RO_TOKEN).loadDataFromNetwork()
            Success(Unit)
        } catch (e: Exception) {
            // Any exception from the request becomes a NetworkError inside a Failure instead of
            // propagating.
            Failure(NetworkError(e))
        }
    }
}

@Module
@InstallIn(SingletonComponent::class)
abstract class TokenServiceModule {
    @Binds
    abstract fun bindTokenServiceRepository(repository: TokenServiceRepository): ITokenServiceRepository
}
