/*
 * Renders the screen that manages Auto Pay. ManageAutoPayScreen reads the selected payment method,
 * payment UI state and pay-now amount from PaymentViewModel and passes them down with view-model
 * callbacks. ManageAutoPayContent stacks the cancel section above a pinned payment section.
 * CancelAutoPay shows the enrolled message and a cancel button, which opens a confirmation dialog.
 * One showDialog flag, held in the screen, drives both the dialog and the gray backgrounds, and
 * every level below changes it only through onShowDialogChange.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.pelvatix.theme.brandStraightTalk
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.textColor

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.PinnedPaymentBottomSection
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.PaymentPostTransactionMessage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.payment.SnackBarWithContent
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.tfrefreshcomponents.TFRefreshTopAppBar
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.PaymentViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.payment.models.Payment
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.util.Constants

/**
 * Composable function to render manage auto pay screen.
 */
@Composable
fun ManageAutoPayScreen(
    paymentViewModel: PaymentViewModel,
    onNavigateToSelectPaymentMethod: () -> Unit,
    onNavigateBack: () -> Unit = {},
    ) {

    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below its active lifecycle state, and a new value recomposes the screen.
    val selectedPayment by paymentViewModel.selectedPaymentMethod.collectAsStateWithLifecycle()
    val paymentUiState by paymentViewModel.paymentUiState.collectAsStateWithLifecycle()
    val payNow by paymentViewModel.payNow.collectAsStateWithLifecycle()
    // This is the only copy of the dialog flag. It is remembered here, passed down as a value and
    // changed only through onShowDialogChange, so the dialog and the gray tint of every section
    // stay in sync.
    var showDialog by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TFRefreshTopAppBar(
                title = stringResource(R.string.auto_pay_title),
                onBack = onNavigateBack,
                onSupport = {},
                onClose = {},
                hideActionButtons = true,
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        SnackBarWithContent(
            content = {
                Column(modifier = Modifier.padding(innerPadding)) {
                    // showDialog and payNow.balance are passed by position, so they must stay in
                    // the matching parameter slots. Cancel confirms through deEnrollAutoPay, and
                    // updating the card calls completeTransaction after any CVV has been sent
                    // through setCreditCardCVV.
                    ManageAutoPayContent(
                        paymentFlowType = paymentViewModel.paymentFlowType,
                        selectedPayment = selectedPayment,
                        onDeEnrollAutoPay = { paymentViewModel.deEnrollAutoPay() },
                        autoPayDisclosure = paymentViewModel.autoPayDisclosure,
                        onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
                        showDialog,
                        onShowDialogChange = {showDialog=it},
                        onCVVChanged = { cvv ->
                            paymentViewModel.setCreditCardCVV(cvv)
                        },
                        onClickUpdateCreditCard = {
                            paymentViewModel.completeTransaction()
                        },
                        payNow.balance
                    )
                }
            },
            snackBarBlock = {
                Box(modifier = Modifier.padding(top = innerPadding.calculateTopPadding())) {
                    // The outcome of a transaction or de-enrollment reaches the user here, from
                    // the collected paymentUiState. The box uses only the top inset, so the
                    // message sits below the app bar and is not pushed up by the bottom padding.
                    PaymentPostTransactionMessage(
                        paymentUiState,
                        paymentViewModel.paymentFlowType,
                        onDismiss = { paymentViewModel.dismissSnackBar() },
                        onNavigateTo ={}
                        )
                }
            }
        )
    }
}

/**
 * Composable function to render manage auto pay screen content.
 */
@Composable
fun ManageAutoPayContent(
    paymentFlowType : Constants.PaymentFlowType,
    selectedPayment: Payment,
    onDeEnrollAutoPay: () -> Unit,
    autoPayDisclosure: String,
    onNavigateToSelectPaymentMethod: () -> Unit,
    showDialog:Boolean,
    onShowDialogChange: (Boolean)-> Unit,
    onCVVChanged: (String)->Unit,
    onClickUpdateCreditCard: ()->Unit,
    payNow: String
) {
    // While the dialog is open, the whole content turns gray, and the two child sections apply the
    // same tint.
    Column(modifier = Modifier.fillMaxSize().background(if (showDialog) Color.Gray else Color.White)) {
        // weight(1f) gives the cancel section all the height the bottom section leaves free, so
        // the payment section stays pinned to the bottom edge.
        Column(modifier = Modifier.weight(1f)) {
            // onNavigateTo is left empty, so this section never navigates on its own.
            CancelAutoPay(
                onDeEnrollAutoPay = onDeEnrollAutoPay,
                onNavigateTo = {},
                autoPayDisclosure = autoPayDisclosure,
                showDialog, onShowDialogChange,
                payNow
            )
        }
       // The screen's onClickUpdateCreditCard, which completes the transaction, reaches this
       // section as onClickPayNow. The section's PIN callback is left empty.
       Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
           // When the dialog is open, backgroundColor is gray, but the outer column under it stays
           // white. isPinValid is fixed at false.
           PinnedPaymentBottomSection(
               paymentFlowType = paymentFlowType,
               selectedPayment = selectedPayment,
               false,
               backgroundColor = if (showDialog) Color.Gray else Color.White,
               onNavigateToSelectPaymentMethod = onNavigateToSelectPaymentMethod,
               onCVVChanged = { cvv ->
                   onCVVChanged(cvv)
               },
               onPaymentPINChanged = {},
               onClickPayNow = { onClickUpdateCreditCard() },
               isPinValid = false
           )
       }
       }
    }


/**
 * Composable function to render cancel autopay view section.
 */
@Composable
fun CancelAutoPay(
    onDeEnrollAutoPay: () -> Unit,
    onNavigateTo: () -> Unit,
    autoPayDisclosure: String,
    showDialog: Boolean,
    onShowDialogChange: (Boolean) -> Unit,
    payNow: String
) {
    // A LazyColumn holding a single item, so the whole section scrolls as one block on short
    // screens.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(if (showDialog) Color.Gray else Color.White)
            .padding(dimensionResource(id = R.dimen.space_16dp))
            .semantics(mergeDescendants = false) {
                // This tells accessibility services the list has zero rows and zero columns, so
                // the list is not announced as a collection of items.
                collectionInfo = CollectionInfo(0, 0)
            },
    ) {
        item {
            Column(
                modifier = Modifier.padding(
                    start = dimensionResource(id = R.dimen.space_16dp),
                    top = dimensionResource(id = R.dimen.space_20dp),
                    end = dimensionResource(id = R.dimen.space_16dp)
                )
            ) {
                // The checkmark and the title share one row, centered vertically.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .padding(bottom = dimensionResource(R.dimen.space_8dp))
                        .align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null, so screen readers skip the decorative checkmark.
                    Image(
                        painter = painterResource(R.drawable.ic_checkmark_green),
                        contentDescription = null,
                        modifier = Modifier.size(size = dimensionResource(R.dimen.space_32dp))
                    )
                    // This gives a 12dp gap between the icon and the title.
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.space_12dp)))

                Text(
                    text = stringResource(R.string.enrolled_auto_pay),
                    modifier = Modifier
                        .semantics(mergeDescendants = true)
                        {
                            // Marking the title as a heading lets screen-reader users jump
                            // straight to it.
                            heading()
                        },
                    color = textColor,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 30.sp

                )
            }
                // For the brand that brandStraightTalk() checks, the text is built inline with the
                // balance. For example, payNow "45.00" gives "Your plan(s) will automatically
                // refill for 45.00 and your card will be charged…". The payNow text is inserted as
                // given, without formatting.
                Text(
                    text = if(brandStraightTalk()) {
                        "Your plan(s) will automatically refill for " +
                                payNow +
                                " and your card will be charged on your refill date. You can cancel Auto Pay any time."
                    }else {
                        // For every other brand, a fixed resource string is used and the amount
                        // does not appear.
                        stringResource(id = R.string.auto_pay_description)
                   },
                    color = textColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    textAlign = TextAlign.Left,
                    lineHeight = 20.sp,
                )
                // The outline is a 1dp deepBlue border, and both container and content colors are
                // transparent, so only the border and whatever the content draws itself can be
                // seen.
                val column2border = BorderStroke(1.dp, deepBlue)
                val column2colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent
                )

                // A click only sets the dialog flag. De-enrollment waits for the dialog, so a
                // single tap never cancels Auto Pay.
                Button(
                    onClick = {
                        onShowDialogChange(true)

                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.space_74dp))
                        .padding(top = dimensionResource(R.dimen.space_24dp)),
                    colors = column2colors,
                    border = column2border,
                ) {
                    // The button label comes from its own composable, so the transparent
                    // contentColor set above does not hide it.
                    cancelAutoPayButtonContent()
                }
            }
            // The dialog gets the flag and the de-enroll action. Both of the last two callbacks
            // set the flag to false, so either way of closing hides the dialog and removes the
            // gray tint.
            ShowCustomModalDialog(onDeEnrollAutoPay, showDialog, {onShowDialogChange(false)}, {onShowDialogChange(false)})
        }
    }
}
