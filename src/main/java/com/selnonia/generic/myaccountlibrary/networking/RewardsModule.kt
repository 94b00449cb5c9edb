/*
 * Hilt module for the rewards API, installed in the singleton component. It binds the repository
 * interface to ZeldaRewardsRepository and provides the Retrofit service. The bearer token and
 * brand header are read from the globals each time a request is sent, so a token refreshed after
 * the client was built is still used.
 */
package com.selnonia.generic.myaccountlibrary.networking

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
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
 * The rewards service of the account API (Retrofit; base URL: the host setting of
 * GlobalRestRequestValues; its calls carry the signed-in user's token) and the repository on it.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RewardsModule {
    @Binds
    abstract fun bindZeldaRewardsRepository(repository: ZeldaRewardsRepository): ZeldaRewardsRepositoryInterface

    companion object {
        /**
         * Builds a new OkHttp client and Retrofit on every call; the provider is unscoped, so each
         * injection of the service gets its own pair.
         */
        private fun retrofit(): Retrofit {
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
            // No converter is added because the endpoints return raw ResponseBody, which Retrofit
            // handles itself, and Processor does the parsing. The trailing slash is needed for
            // Retrofit's relative paths to append to the host.
            return Retrofit.Builder()
                .baseUrl("https://" + GlobalRestRequestValues.getProductionUrlV2(GlobalLibraryValues.getAppContext()) + "/")
                .client(client)
                .build()
        }

        @Provides
        fun provideZeldaRewardsService(): ZeldaRewardsService = retrofit().create(ZeldaRewardsService::class.java)
    }
}
