/*
 * A Hilt module in the singleton component. It maps each interface to its implementation with
 * @Binds, so Dagger builds the implementation through its @Inject constructor. The companion
 * object adds two plain providers: an unqualified Context that resolves to the application
 * context, and an unqualified String.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data

import android.content.Context
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.CommonUIGlobalValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * The data layer of the Compose screens: the account repository and the balance data sources, the
 * V2 settings (shared preferences behind the global values), the application context they take
 * unqualified, and the dashboard's billing account id before the customer profile gives it.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {
    @Binds
    abstract fun bindAccountRepository(repository: AccountRepository): AccountRepositoryInterface

    @Binds
    abstract fun bindUBIDataSource(dataSource: UBIDataSourceImplementation): UBIDataSourceInterface

    @Binds
    abstract fun bindILDDataSource(dataSource: ILDDataSourceImplementation): ILDDataSourceInterface

    @Binds
    abstract fun bindGlobalLibraryValues(values: GlobalLibraryValuesV2): GlobalLibraryValuesV2Interface

    @Binds
    abstract fun bindGlobalOauthValues(values: GlobalOauthValuesV2): GlobalOauthValuesV2Interface

    @Binds
    abstract fun bindCommonUIGlobalValues(values: CommonUIGlobalValuesV2): CommonUIGlobalValuesV2Interface

    companion object {
        @Provides
        fun providesContext(@ApplicationContext context: Context): Context = context

        @Provides
        fun providesBillingAccountIdProfile(): String = ""
    }
}
