package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class AccountDetailsCollector(
    private val viewModel: DashboardViewModel,
    private val scope: CoroutineScope,
    private val isRenewalInquiryCacheValid: Boolean,
    private val accountId: String
) : FlowCollector<Result<NetworkResponse<ResponseAccountDetails>, NetworkError>> {
    override suspend fun emit(value: Result<NetworkResponse<ResponseAccountDetails>, NetworkError>) {
        // Dismissed before branching, so the progress bar closes on both success and failure.
        viewModel.dismissProgressBar()
        when (value) {
            is Success -> {
                // Logs the whole Result, tagged with the scope's class name.
                viewModel.selnoniaLogger.add(
                    scope::class.java.toString(),
                    "performAccountDetailsRequest  onRequestSuccess ",
                    "\n Account Response = $value"
                )
                // The success path parses first, then requests estimate orders, and hides the
                // progress dialog last. The failure path never calls hideProgressDialog here.
                viewModel.parseAccountDetailsResponse(value.value, isRenewalInquiryCacheValid, accountId)
                viewModel.getAllLinesProductEstimateOrder()
                viewModel.hideProgressDialog()
            }
            is Failure -> viewModel.parseAccountDetailsErrorResponse(value.error)
        }
    }
}
