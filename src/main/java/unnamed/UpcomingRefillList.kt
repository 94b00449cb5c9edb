/*
 * Renders a collapsible card that lists the user's upcoming refills. The composable sorts the
 * supplied plans by service end date, then shows a header with a title, a count and an arrow.
 * Tapping the header toggles the expanded flag, and while the card is expanded it emits one
 * UpcomingRefillItem per sorted plan. Every row gets the same discount-price list, and clicks are
 * forwarded to onItemClick. The expanded flag starts true and is kept in saved state.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.rewardsBgColorTF
import com.pelvatix.theme.upcomingRefilldescTextColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.UpcomingRefillDeviceModel

import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun UpcomingRefillList(deviceList: List<MyPlan>,
                       deviceWithDiscountPrice: List<UpcomingRefillDeviceModel>,
                       onItemClick: (MyPlan) -> Unit) {
    // rememberSaveable keeps the flag across recreation such as rotation, so a collapsed card
    // stays collapsed.
    val isExpanded = rememberSaveable { mutableStateOf(true) }
    val titleText = stringResource(R.string.all_upcoming_refills)
    // Keyed on deviceList, so the sort runs again only when a list that is not equal to the
    // previous one is passed in.
    val sortedDeviceList = remember(deviceList) {
        // An empty list is returned as is, without building a formatter.
        if (deviceList.isEmpty()) return@remember deviceList

        // Locale.US makes parsing independent of the device locale. The formatter is created
        // inside this block and is used only by this sort.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)

        // Sort by service end date; blank or unparsable dates sort first
        deviceList.sortedWith { device1, device2 ->
            val date1 = device1.serviceEndDate.takeIf { it.isNotBlank() }?.let {
                // A ParseException or any other failure yields null, the same result as a blank
                // date. Each comparison parses both dates again.
                try { dateFormat.parse(it) } catch (e: Exception) { null }
            }
            val date2 = device2.serviceEndDate.takeIf { it.isNotBlank() }?.let {
                try { dateFormat.parse(it) } catch (e: Exception) { null }
            }
            // compareValues orders null before any date, and two nulls compare equal. sortedWith
            // is stable, so undated plans keep their input order. For example, "03/15/2024", ""
            // and "01/02/2024" sort to "", "01/02/2024", "03/15/2024".
            compareValues(date1, date2)
        }
    }

    val countString = sortedDeviceList.size.toString()
    // This count text feeds only the spoken description. The visible count at 113 builds the same
    // string again.
    val CountText = stringResource(R.string.all_upcoming_refills_desc, countString)
    // The label is picked from the current flag, so the spoken description changes after each
    // toggle.
    val expandCollapseText =
        if (isExpanded.value)
            stringResource(R.string.expand_button_text)
        else
            stringResource(R.string.collapse_button_text)

    Column(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .background(Color.White, shape = RoundedCornerShape(dimensionResource(R.dimen.space_12dp)),)
            .padding(start = 22.dp, end = 22.dp, top = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The whole header acts as one button. mergeDescendants, together with the children
        // clearing their own semantics, means a screen reader announces only the combined
        // description set below.
        Row(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    role = Role.Button,
                    onClick = {
                        isExpanded.value = !isExpanded.value
                    }
                ).semantics(mergeDescendants = true) {
                    // The title, the count text and the toggle label are joined with ", ".
                    contentDescription = "$titleText, $CountText, $expandCollapseText"
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column all the remaining width, which pushes the arrow to
            // the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.clearAndSetSemantics { },
                    text = titleText,
                    color = rewardsBgColorTF,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = brandingFont
                )
                Text(
                    modifier = Modifier.clearAndSetSemantics { },
                    text = stringResource(R.string.all_upcoming_refills_desc, sortedDeviceList.size.toString()),
                    color = upcomingRefilldescTextColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont
                )
            }
            // The arrow points up while the card is expanded and down while it is collapsed.
            Image(
                modifier = Modifier.clearAndSetSemantics { }
                    .align(Alignment.CenterVertically),
                painter = if(isExpanded.value)
                            painterResource(R.drawable.ic_arrow_up_tf)
                        else
                            painterResource(R.drawable.ic_arrow_down_tf),
                contentDescription = null
            )
        }

        // The rows are composed only while the flag is true.
        if(isExpanded.value){
            AnimatedVisibility(isExpanded.value) {
                Column(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The rows follow the sorted order. The whole discount list goes to every
                    // item, which receives the clicked plan and passes it straight to onItemClick.
                    for (device in sortedDeviceList) {
                        UpcomingRefillItem(device, deviceWithDiscountPrice) { myPlan -> onItemClick(myPlan) }
                    }
                }
            }

        }
    }
}
