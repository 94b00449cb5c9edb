/*
 * Renders one tappable card for a plan's upcoming refill. It derives the refill amount from the
 * device list and the plan's deviceMin, then shows myPlan.phoneNumberOrESN, the dollar amount
 * (only when isTotalAmountPositive accepts it) and the refill-by date, followed by an arrow. For
 * accessibility the card is merged into a single button node whose description follows the visible
 * text, and a tap hands the plan back through onItemClick.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.myPlansTextColorST
import com.pelvatix.theme.myRefillBorderColor
import com.pelvatix.theme.upcomingRefilldescTextColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UpcomingRefillDeviceModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.getRefillAmount
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.isTotalAmountPositive

@Composable
fun UpcomingRefillItem(
    myPlan: MyPlan,
    deviceWithDiscountPrice: List<UpcomingRefillDeviceModel>,
    onItemClick: (MyPlan) -> Unit,
) {
    // The amount is computed once per composition and shared by the visible price and the spoken
    // description, so the two cannot disagree.
    val refillAmount = getRefillAmount(deviceWithDiscountPrice, myPlan.deviceInfo.deviceMin)
    // Resolved here because the semantics lambda is not composable and cannot call stringResource.
    // The same string is resolved again for display further down.
    val refillByText = stringResource(id = R.string.refill_by, myPlan.serviceEndDate)
    // Modifier order matters: clickable comes after padding, so the 10dp/5dp ring inside the
    // border is not part of the click target.
    Column(
        modifier = Modifier
            .border(
                border = BorderStroke(1.dp, myRefillBorderColor.copy(0.1f)),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(
                start = 10.dp,
                top = 5.dp,
                end = 10.dp,
                bottom = 5.dp
            )
            .clickable {
                // The unchanged myPlan is passed back, so the caller decides what a tap does.
                onItemClick(myPlan)
            }
            .clearAndSetSemantics {
                // clearAndSetSemantics discards the child Texts' own semantics, so a screen reader
                // announces this one description instead of reading each line separately.
                role = Role.Button
                // In "$$refillAmount" the first $ is a literal dollar sign, so an amount of 25.00
                // is read as "..., $25.00, ...". When the amount is not positive, that part is
                // dropped, matching the visibility check on the price Text.
                contentDescription =
                    if (isTotalAmountPositive(refillAmount))
                            "${myPlan.phoneNumberOrESN}, $$refillAmount, $refillByText"
                    else
                            "${myPlan.phoneNumberOrESN}, $refillByText"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) { //upcoming refill item row
            // weight(1f) gives this column all the width the arrow does not use, so long text
            // wraps instead of pushing the arrow out of the row.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = myPlan.phoneNumberOrESN,
                    color = upcomingRefilldescTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    lineHeight = 20.sp
                )
                // Same predicate as the description. If it fails, the card shows only the number
                // and the date.
                if (isTotalAmountPositive(refillAmount)) {
                    Text(
                        text = "$$refillAmount",
                        color = myPlansTextColorST,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Black,
                        fontFamily = brandingFont,
                        lineHeight = 30.sp
                    )
                }

                Text(
                    text = stringResource(
                        id = R.string.refill_by,
                        myPlan.serviceEndDate
                    ),
                    color = upcomingRefilldescTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont,
                    lineHeight = 20.sp
                )
            }

            // The arrow is purely visual: a null description plus cleared semantics keep it out of
            // the accessibility tree. It is centered vertically against the text column.
            Image(
                painter = painterResource(id = R.drawable.ic_right_arrow_tf),
                contentDescription = null,
                modifier = Modifier
                    .clearAndSetSemantics {}
                    .wrapContentWidth()
                    .align(Alignment.CenterVertically)
            )
        }
    }

}
