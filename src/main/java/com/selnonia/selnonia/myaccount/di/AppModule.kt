/*
 * Hilt module supplying the SpiceManager held by the MyApplication instance.
 */
package com.selnonia.selnonia.myaccount.di

import com.octo.android.robospice.SpiceManager
import com.selnonia.generic.myaccountcommonui.MyApplication
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    fun providesSpiceManager(): SpiceManager {
        // Unscoped, so each injection calls through again rather than caching the result.
        return MyApplication.getInstance().spiceManager
    }
}
