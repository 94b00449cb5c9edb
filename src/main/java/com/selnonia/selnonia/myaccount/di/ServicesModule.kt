/*
 * Hilt bindings for the app-wide component: the logger's file name, one shared Retrofit client
 * whose base URL comes from the context's production host, the plans service created from that
 * client, and unscoped helpers. PlansRepository reaches callers through its IPlansRepository
 * binding.
 */
package com.selnonia.selnonia.myaccount.di

import android.content.Context
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.DispatcherProvider
import com.selnonia.generic.myaccountlibrary.networking.Processor
import com.selnonia.generic.myaccountlibrary.plans.repository.IPlansRepository
import com.selnonia.generic.myaccountlibrary.plans.repository.PlansRepository
import com.selnonia.generic.myaccountlibrary.plans.service.IPlansService
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * The injected logger's file, the Retrofit client for the account API (the host the app's URL
 * settings give) and the plans service and repository built on it.
 */
@Module
@InstallIn(SingletonComponent::class)
object ServicesModule {

    @Provides
    @Named(SelnoniaLogger.LOG_FILE)
    fun providesLogFile(): String = SelnoniaLogger.DEFAULT_FILE

    /**
     * Retrofit requires a base URL ending in "/", hence the suffix; being a singleton, the host is
     * read once, at first injection.
     */
    @Provides
    @Singleton
    fun providesRetrofit(@ApplicationContext context: Context): Retrofit =
        Retrofit.Builder()
            .baseUrl("https://" + GlobalRestRequestValues.getProductionUrlV2(context) + "/")
            .build()

    @Provides
    @Singleton
    fun providesPlansService(retrofit: Retrofit): IPlansService = retrofit.create(IPlansService::class.java)

    /**
     * Unscoped: each injection gets a new DispatcherProvider, and likewise a new Processor below.
     */
    @Provides
    fun providesDispatcherProvider(): DispatcherProvider = DispatcherProvider()

    @Provides
    fun providesProcessor(): Processor = Processor()

    /**
     * Hilt builds the PlansRepository argument itself, so that class needs an injectable
     * constructor.
     */
    @Provides
    fun providesPlansRepository(repository: PlansRepository): IPlansRepository = repository
}
