/*
 * Runs the screen for redeeming a PIN against one of the account's lines, and keeps a single UI
 * state plus a one-shot event stream for the composable. Hydration reads the lines from the
 * injected Account and fills both the state and private lookups, which later steps depend on.
 * Redeem validates the state, then builds a REDEMPTION service order from the chosen device and
 * PIN and submits it through the payment repository inside viewModelScope. A response is turned
 * into a confirmation result, which is sent as a navigation event, or into a field error on the
 * state.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selnonia.generic.myaccountlibrary.SelnoniaLogger
import com.selnonia.generic.myaccountlibrary.networking.Failure
import com.selnonia.generic.myaccountlibrary.networking.NetworkResponse
import com.selnonia.generic.myaccountlibrary.networking.Success
import com.selnonia.generic.myaccountlibrary.restpojos.Device
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceOrder
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceSpecification
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ValidFor
import com.selnonia.generic.myaccountlibrary.restrequest.CommonServiceOrderRequestV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.Account
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalOauthValuesV2Interface
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.payment.PaymentRepositoryInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getCurrentDateAndTime

import dagger.hilt.android.lifecycle.HiltViewModel

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PinRedemptionViewModel @Inject constructor(
    private val paymentRepository: PaymentRepositoryInterface,
    private val globalOauthValues: GlobalOauthValuesV2Interface,
    private val globalLibraryValues: GlobalLibraryValuesV2Interface,
    private val account: Account,
    private val logger: SelnoniaLogger,
) : ViewModel() {

    /**
     * The PIN length is read once, when the state is created, and is then used by both
     * onPinChanged and onRedeem.
     */
    private val _uiState = MutableStateFlow(
        PinRedemptionUiState(refillWithPinLength = globalLibraryValues.refillWithPinLength)
    )
    val uiState: StateFlow<PinRedemptionUiState> = _uiState.asStateFlow()

    /**
     * The buffered channel holds events sent while no collector is active, and receiveAsFlow hands
     * each event to a single collector only.
     */
    private val _events = Channel<PinRedemptionEvent>(Channel.BUFFERED)
    val events: Flow<PinRedemptionEvent> = _events.receiveAsFlow()

    // Rich device objects keyed by MIN — needed when constructing RedemptionRequestDataHolder
    private var devicesByMin: Map<String, Device> = emptyMap()
    /**
     * Holds an empty string when the account has no multi-line billing id; the request builder
     * copies it back to the account only when it is non-empty.
     */
    private var billingAccountId: String = ""

    /**
     * Hydration runs at construction, so the state holds the lines before the first frame collects
     * it.
     */
    init { hydrateFromAccount() }

    /**
     * Re-reads the same Account instance, and can pre-select a MIN that a caller passes in.
     */
    fun refreshFromCachedAccount(initialSelectedMin: String? = null) {
        hydrateFromAccount(initialSelectedMin)
    }

    private fun hydrateFromAccount(initialSelectedMin: String? = null) {
        // The loading flag is set and cleared in the same synchronous call, so collectors may see
        // only the final state.
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }

        val allDevices = account.multiLineDevices
            .filter { !it.deviceMin.isNullOrBlank() }

        // If two devices share a MIN, associateBy keeps the later one.
        devicesByMin = allDevices.associateBy { it.deviceMin }
        billingAccountId = account.billingAccountIdMultiLine ?: ""

        val mins = allDevices.mapNotNull { it.deviceMin.takeIf { m -> !m.isNullOrBlank() } }.distinct()
        // The requested MIN wins only if it is present. With lines ["A", "B"] and a request for
        // "C", nothing is selected; with just ["A"], "A" is picked automatically.
        val autoSelected = initialSelectedMin?.takeIf { it in mins } ?: mins.singleOrNull()

        _uiState.update {
            it.copy(
                mins = mins,
                selectedMin = autoSelected,
                isLoading = false,
                minError = false,
                errorMessage = if (mins.isEmpty()) "No lines available for redemption" else null,
            )
        }
    }

    /**
     * This also clears a missing-line error left by an earlier redeem attempt.
     */
    fun onMinSelected(min: String) = _uiState.update { it.copy(selectedMin = min, minError = false) }

    fun onPinChanged(pin: String) {
        // Non-digits are dropped before the cut to length. With a length of 4, "12a345" becomes
        // "1234".
        val capped = pin.filter { it.isDigit() }.take(_uiState.value.refillWithPinLength)
        _uiState.update { it.copy(pin = capped, pinError = null) }
    }

    fun onRedeem() {
        val state = _uiState.value
        val minInvalid = state.selectedMin.isNullOrBlank()
        // The PIN must be exactly refillWithPinLength digits. A shorter PIN gets INVALID_PIN, and
        // both errors can be shown together.
        val pinError = if (state.pin.length != state.refillWithPinLength || !state.pin.all { it.isDigit() }) {
            PinFieldError.INVALID_PIN
        } else {
            null
        }

        if (minInvalid || pinError != null) {
            _uiState.update { it.copy(minError = minInvalid, pinError = pinError) }
            return
        }

        // The selected MIN may be missing from the lookup, for example a value set through
        // onMinSelected that hydration never saw. That case is reported as REDEMPTION_FAILED
        // without any network call.
        val selectedDevice = devicesByMin[state.selectedMin]
        if (selectedDevice == null) {
            _uiState.update { it.copy(pinError = PinFieldError.REDEMPTION_FAILED) }
            return
        }

        // selectedMin has already been checked as non-blank, so this let always runs.
        state.selectedMin?.let { performServiceOrder(it, selectedDevice, state.pin) }
    }

    // ── Service order transaction ───────────────────────────────────────────

    private fun performServiceOrder(selectedMin: String, selectedDevice: Device, pin: String) {
        val dataHolder = buildRedemptionRequestDataHolder(selectedMin, selectedDevice, pin)

        // The request is fully built on the calling thread before the coroutine starts. Only the
        // network call and its handling run inside the coroutine.
        val serviceOrderRequest = CommonServiceOrderRequestV2("REDEMPTION").apply {
            requestBuilderforServiceOrderPinRedemption(dataHolder)
            setOrderItems(buildOrderItemsPinRedemption(dataHolder))
            setExternalID("12345667890")
            setOrderDate(getCurrentDateAndTime())
            setPriority(50)
        }

        viewModelScope.launch {
            // isSubmitting is cleared after either branch, so the button state comes back after
            // both success and failure.
            _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
            when (val response = paymentRepository.processTransactionServiceOrder(serviceOrderRequest)) {
                is Success -> handleServiceOrderSuccess(response.value, selectedMin, pin)
                is Failure -> handleServiceOrderFailure(PinFieldError.REDEMPTION_FAILED)
            }
            _uiState.update { it.copy(isSubmitting = false) }
        }
    }

    private fun handleServiceOrderSuccess(
        response: NetworkResponse<ResponseServiceOrder>,
        selectedMin: String,
        pin: String,
    ) {
        // A redemption counts as successful only if the status is SUCCESS, there is at least one
        // order item, and mapToResult finds a product. Otherwise the PIN is flagged as INVALID_PIN
        // rather than REDEMPTION_FAILED.
        val isSuccess = response.response?.status?.responseType == ResponseStatus.SUCCESS
        val orderItems = response.response?.response?.orderItems
        val isAutoRefillEnrolled = response.response?.response?.billingAccountResponseV2?.customerPayment?.isRecurring
        val orderItem = if (isSuccess) orderItems?.firstOrNull() else null

        val uiResult = orderItem?.let { mapToResult(it, selectedMin, isAutoRefillEnrolled) }
        if (uiResult != null) {
            // The event is sent from its own coroutine because this function is not suspending.
            viewModelScope.launch {
                _events.send(PinRedemptionEvent.NavigateToConfirmation(uiResult))
            }
        } else {
            handleServiceOrderFailure(PinFieldError.INVALID_PIN)
        }
    }

    private fun handleServiceOrderFailure(error: PinFieldError = PinFieldError.REDEMPTION_FAILED) {
        // Logs the error name under this class and the performServiceOrder tag.
        logger.add(javaClass.simpleName, "performServiceOrder", error.name)
        _uiState.update { it.copy(pinError = error) }
    }

    // ── Request builder ─────────────────────────────────────────────────────

    private fun buildRedemptionRequestDataHolder(
        selectedMin: String,
        selectedDevice: Device,
        pin: String,
    ): RedemptionRequestDataHolder {
        // A line counts as multi-line when more than one distinct MIN with a device was hydrated.
        val isMultiLine = devicesByMin.size > 1
        return RedemptionRequestDataHolder().apply {
            airTimeCardSerialNumber = pin
            setIsMultiLineAccount(isMultiLine)
            setBillingAccountId(this@PinRedemptionViewModel.billingAccountId)
            setSelectedMin(selectedMin)
            isRedeemNow = true
            setOrderItems(arrayListOf(RedemptionRequestOrderItem().apply { device = selectedDevice }))
            // This writes into the shared Account, outside this view model.
            if (this@PinRedemptionViewModel.billingAccountId.isNotEmpty()) {
                account.billingAccountIdMultiLine = this@PinRedemptionViewModel.billingAccountId
            }
        }
    }

    // ── Response mapping ────────────────────────────────────────────────────

    private fun mapToResult(
        orderItem: OrderItemsResponse,
        selectedMin: String,
        isAutoRefillEnrolled: Boolean?,
    ): PinRedemptionResult? {
        // A missing product gives null, which the caller reports as INVALID_PIN.
        val product = orderItem.product ?: return null
        val relatedServices = product.relatedServices
        val validFor = relatedServices?.validFor
        val specs = relatedServices?.serviceSpecification ?: emptyList()

        // rawExpiryDate: priority serviceForecastExpiryDate → serviceExpiryDate → validFor.endDatetime
        val rawExpiryDate = specs.specValue("serviceForecastExpiryDate")
            ?: specs.specValue("serviceExpiryDate")
            ?: validFor?.endDatetime

        // The date is normalised for display. A blank or missing date becomes an empty string.
        val expiryDate = formatDate(rawExpiryDate)

        // days: use serviceDays if present, else compute from validFor.startDatetime → validFor.endDatetime
        val daysValue = specs.specValue("serviceDays") ?: computeDuration(validFor)

        // plan name: orderItemExtension planName → product.nickName → "Plan"
        val planName = orderItem.orderItemExtension
            ?.find { it.name.equals("planName", ignoreCase = true) }?.value
            ?: product.nickName
            ?: "Plan"

        // Each allowance is null when its spec is absent, so the UI can leave that row out.
        fun withUnit(name: String): String? {
            val v = specs.specValue(name) ?: return null
            return appendUnit(v, specs.specValueType(name))
        }

        // The product serial number is the device's (ESN); the number shown is the MIN the user selected.
        return PinRedemptionResult(
            phoneNumber = formatPhone(selectedMin),
            serviceEndDate = expiryDate,
            planName = planName,
            durationDays = daysValue ?: "",
            talkValue = withUnit("voice"),
            textValue = withUnit("sms"),
            dataValue = withUnit("data"),
            isAutoRefillEnrolled = isAutoRefillEnrolled,
        )
    }

    /**
     * Names are compared without case, and the first match wins if there are duplicates.
     */
    private fun List<ServiceSpecification>.specValue(name: String): String? =
        firstOrNull { it.name.equals(name, ignoreCase = true) }?.value

    private fun List<ServiceSpecification>.specValueType(name: String): String? =
        firstOrNull { it.name.equals(name, ignoreCase = true) }?.valueType

    /** Normalises the supported API date formats to MM/dd/yyyy */
    private fun formatDate(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        // The patterns are tried in order, and only the first ten characters are parsed, which
        // drops any time part. A yyyy-MM-dd value fails the first two non-lenient patterns and is
        // rewritten by the third.
        val inputFormats = listOf("MM-dd-yyyy", "MM/dd/yyyy", "yyyy-MM-dd")
        for (fmt in inputFormats) {
            try {
                val date = SimpleDateFormat(fmt, Locale.US).apply { isLenient = false }.parse(raw.take(10)) ?: continue
                return SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date)
            } catch (_: Exception) {}
        }
        // If no pattern parses the value, the raw string is returned unchanged instead of failing.
        return raw
    }

    private fun computeDuration(validFor: ValidFor?): String? {
        val start = validFor?.startDatetime?.take(10)
        val end = validFor?.endDatetime?.take(10)
        if (start.isNullOrBlank() || end.isNullOrBlank()) return null
        // Whole-day count, rounded and floored at 0. An end 30 days after the start gives "30";
        // an end before the start gives "0". Either date failing to parse as MM-dd-yyyy gives
        // null.
        return try {
            val fmt = SimpleDateFormat("MM-dd-yyyy", Locale.US).apply { isLenient = false }
            val s = fmt.parse(start) ?: return null
            val e = fmt.parse(end) ?: return null
            // Rounding absorbs an hour lost or gained to a daylight-saving change in the default
            // time zone, which would otherwise turn a 30-day span into 29.96.
            Math.round((e.time - s.time) / (1000.0 * 60 * 60 * 24)).coerceAtLeast(0).toString()
        } catch (_: Exception) {
            null
        }
    }

    /** Appends the unit, lowercased with a title-cased first letter, when one is given */
    private fun appendUnit(value: String, unit: String?): String {
        if (unit.isNullOrBlank()) return value
        // For example, value "5" with unit "GB" gives "5 Gb".
        val normalized = unit.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase() }
        return "$value $normalized"
    }

    private fun formatPhone(raw: String): String {
        val digits = raw.filter { it.isDigit() }
        // Only ten digits are reformatted, so "1234567890" becomes "(123) 456-7890". An 11-digit
        // value keeps its original text.
        return if (digits.length == 10) {
            "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
        } else raw
    }
}
