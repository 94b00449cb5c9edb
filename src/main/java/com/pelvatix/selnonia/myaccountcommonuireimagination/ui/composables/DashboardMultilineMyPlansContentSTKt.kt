package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansButtonText
import com.pelvatix.theme.planStrokeColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import java.util.Locale

// Plan-details button for a card, with its label, colours, accessibility semantics
// and click handling.
@Composable
fun MyPlanGetPlanDetailsButtonST(
    cardType: CardType, onNavigateTo: (String) -> Unit,
    isVisible: Boolean, noTopSpacer: Boolean = false
) {
    // Button label depends on the card state
    val message = when (cardType) {
        // These states get an empty label, so the button shows no text.
        CardType.New, CardType.Used, CardType.Refurbish,CardType.RiskAssessment,CardType.Stolen -> ""
        CardType.Inactive -> stringResource(id = R.string.reactivate)
        CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> {
            stringResource(id = R.string.get_details)
        }

        // The when has no else branch, so any new CardType must be mapped here before this
        // compiles.
        CardType.Active -> stringResource(id = R.string.get_plan_details)
    }
    if (noTopSpacer == false) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
    }
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.space_50dp))
            .padding(start = dimensionResource(id = R.dimen.space_24dp), end = dimensionResource(id = R.dimen.space_24dp))
            // merge the button content into a single accessibility node
            .semantics(mergeDescendants = true) {
            }
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the merged child semantics, so the role and click
                // action must be set again here.
                role = Role.Button
                // When not visible, the button stays in the layout but is hidden from screen
                // readers.
                if(!isVisible) invisibleToUser()
                // The accessibility click differs from the pointer click: it also calls
                // onNavigateTo("") for the empty-label and pending-type states, where the pointer
                // click does nothing.
                onClick(message) {
                    if(cardType == CardType.New || cardType == CardType.Used ||
                        cardType == CardType.Refurbish || cardType == CardType.RiskAssessment || cardType == CardType.Stolen) {
                        onNavigateTo("")
                    } else if(cardType == CardType.Inactive) {
                        onNavigateTo("reActivateNowFlow")
                    } else if(cardType == CardType.Pending || cardType == CardType.ActivationInProgress || cardType == CardType.PortInProgress) {
                        onNavigateTo("")
                    } else if(cardType == CardType.Active) {
                        onNavigateTo("my_plans")
                    }

                    // Returning true tells the accessibility service the action was handled.
                    true
                }
            }
        ,

        onClick = {
            if(cardType == CardType.Inactive) {
                // Pointer clicks only navigate for Inactive and Active cards; every other state is
                // a no-op.
                onNavigateTo("reActivateNowFlow")
            } else if(cardType == CardType.Active) {
                onNavigateTo("my_plans")
            }
        },

        border = BorderStroke(
            1.dp,
            planStrokeColor
        ),
        colors = if(cardType == CardType.Inactive) {
            // Text sets its own colour below, so contentColor here does not change the label.
            ButtonDefaults.buttonColors(
                containerColor = Color.White,
                contentColor = Color.White
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Transparent
            )
        },
        shape = RoundedCornerShape(20.dp)
    ) {


        // The default locale is used, so a Turkish locale turns 'i' into dotted 'İ'.
        Text(
            text = message.uppercase(Locale.getDefault()),
            color = if(cardType == CardType.Inactive) {
                Color.Black
            } else {
                myPlansButtonText
            },
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}
