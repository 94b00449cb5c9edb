package com.selnonia.selnonia.myaccount.di

import com.octo.android.robospice.SpiceManager
import com.selnonia.generic.myaccountcommonui.MyApplication
import dagger.Module
import dagger.Provides

@Module
object AppModule {

    @Provides
    fun providesSpiceManager(): SpiceManager {
        return MyApplication.getInstance().spiceManager
    }
}
