/*
 * Hilt bindings, installed in the singleton component, that turn the account-balance service
 * interface into a live Retrofit client and supply AccountBalanceRepository wherever
 * IAccountBalanceRepository is injected. The provider builds its own OkHttp client, whose
 * interceptor stamps every request with the auth token and the brand name.
 */
package com.selnonia.generic.myaccountlibrary.accountbalance.repository

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.accountbalance.service.IAccountBalanceService
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The account-balance service of the account API (Retrofit; base URL: the host setting of
 * GlobalRestRequestValues; its calls carry the signed-in user's token) and the repository on it.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AccountBalanceModule {
    @Binds
    abstract fun bindAccountBalanceRepository(repository: AccountBalanceRepository): IAccountBalanceRepository

    companion object {
        @Provides
        fun provideAccountBalanceService(): IAccountBalanceService {
            // The interceptor reads the token and the brand on each request, not once at build
            // time, so a renewed token is picked up without rebuilding the client.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .header("Authorization", "Bearer " + GlobalOauthValues.getAuthTokenROorCCP())
                            .header("brandName", GlobalLibraryValues.getBrand())
                            .build()
                    )
                }
                .build()
            // Retrofit requires a base URL that ends in a slash, hence the trailing "/", so
            // relative paths such as api/... join under the host.
            return Retrofit.Builder()
                .baseUrl("https://" + GlobalRestRequestValues.getProductionUrlV2(GlobalLibraryValues.getAppContext()) + "/")
                .client(client)
                .build()
                .create(IAccountBalanceService::class.java)
        }
    }
}
