/*
 * A Hilt singleton-component module that maps the payment repository and crashlytics-event
 * interfaces to their implementations.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment

import com.pelvatix.selnonia.myaccountcommonuireimagination.urban.CrashlyticsEventImplementation
import com.pelvatix.selnonia.myaccountcommonuireimagination.urban.CrashlyticsEventInterface
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The payment repository and the purchase analytics that the payment screens are given. */
@Module
@InstallIn(SingletonComponent::class)
abstract class PaymentModule {
    @Binds
    abstract fun bindPaymentRepository(repository: PaymentRepository): PaymentRepositoryInterface

    @Binds
    abstract fun bindCrashlyticsEvent(implementation: CrashlyticsEventImplementation): CrashlyticsEventInterface
}
