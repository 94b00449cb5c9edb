package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment

import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkError
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Result
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * An implementation of the [FlowCollector] interface that collects the response
 * from the caller's flow and processes it based on its success or failure.
 *
 * @param dismissProgress A flag indicating whether to dismiss the progress bar.
 * @param viewModel The ViewModel that initiated the request.
 * @param onComplete A callback to be invoked when the collection is complete.
 */
internal class PaymentAccountDetailsCollector(
    private val dismissProgress: Boolean,
    private val viewModel: PaymentViewModel,
    private val onComplete: () -> Unit
) : FlowCollector<Result<NetworkResponse<ResponseAccountDetails>, NetworkError>> {

    /**
     * Runs once for each emitted result, in the order below.
     */
    override suspend fun emit(result: Result<NetworkResponse<ResponseAccountDetails>, NetworkError>) {
        // The progress bar is dismissed only when the caller asked for it.
        if (dismissProgress) {
            viewModel.dismissProgressBar()
        }
        // Marks the screen as loading before the response is parsed.
        viewModel._paymentUiState.update { it.copy(isScreenLoading = true) }

        when (result) {
            is Success -> {
                viewModel.parseAccountDetailsResponse(result.value)
            }
            is Failure -> {
                viewModel.parseAccountDetailsErrorResponse(result.error)
            }
        }

        // Runs after either branch. An exception thrown while parsing skips it.
        onComplete()
    }
}
