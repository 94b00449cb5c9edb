/*
 * Dagger members injector for PaymentFlowActivity. It holds one provider for the logger and one
 * for the payment view model. injectMembers takes an instance from each and writes it into the
 * activity. The logger goes through BaseUIActivity_MembersInjector, so the base class field is set
 * the same way for every subclass. The view model is assigned straight to the activity's
 * paymentViewModel field, which must therefore be visible to this package.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity_MembersInjector;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PaymentFlowActivity_MembersInjector implements MembersInjector<PaymentFlowActivity> {
    private final Provider<SelnoniaLogger> tfLoggerProvider;
    private final Provider<PaymentViewModel> paymentViewModelProvider;

    public PaymentFlowActivity_MembersInjector(Provider<SelnoniaLogger> tfLoggerProvider, Provider<PaymentViewModel> paymentViewModelProvider) {
        this.tfLoggerProvider = tfLoggerProvider;
        this.paymentViewModelProvider = paymentViewModelProvider;
    }

    public static MembersInjector<PaymentFlowActivity> create(Provider<SelnoniaLogger> tfLoggerProvider, Provider<PaymentViewModel> paymentViewModelProvider) {
        return new PaymentFlowActivity_MembersInjector(tfLoggerProvider, paymentViewModelProvider);
    }

    /**
     * Overload for javax.inject providers; each is wrapped by Providers.asDaggerProvider, so both
     * create methods build the same injector.
     */
    public static MembersInjector<PaymentFlowActivity> create(javax.inject.Provider<SelnoniaLogger> tfLoggerProvider, javax.inject.Provider<PaymentViewModel> paymentViewModelProvider) {
        return new PaymentFlowActivity_MembersInjector(Providers.asDaggerProvider(tfLoggerProvider), Providers.asDaggerProvider(paymentViewModelProvider));
    }

    @Override
    public void injectMembers(PaymentFlowActivity instance) {
        // get is called on every injection, so whether activities share an instance depends on how
        // each binding is scoped.
        BaseUIActivity_MembersInjector.injectTfLogger(instance, tfLoggerProvider.get());
        injectPaymentViewModel(instance, paymentViewModelProvider.get());
    }

    public static void injectPaymentViewModel(PaymentFlowActivity instance, PaymentViewModel paymentViewModel) {
        instance.paymentViewModel = paymentViewModel;
    }
}
