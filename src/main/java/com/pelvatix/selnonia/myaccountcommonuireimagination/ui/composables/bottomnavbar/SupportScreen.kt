/*
 * Draws a scrollable list of support entries on a white background, one row per SupportItem.
 * SupportScreen walks the list by position and makes each row clickable, handing that item's
 * action to the caller's callback. SupportMenuItem only draws a row (icon, title, trailing chevron
 * and divider) and keeps no state. An empty list gives a blank white screen.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvatix.theme.sofiaPro
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportAction
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.SupportItem

@Composable
fun SupportScreen(supportItems: List<SupportItem>, onItemClicked: (SupportAction) -> Unit) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, top = 8.dp)
    ) {
        // Rows are looked up by index and given no key, so each row is identified only by its
        // position in the list.
        items(supportItems.size) { index ->
            val item = supportItems[index]
            // Padding comes before clickable, so the tap area sits inside the 16dp side insets.
            // Together with the list's own 16dp padding, the content starts 32dp from each screen
            // edge.
            SupportMenuItem(
                item,
                Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .clickable(
                        onClick = { onItemClicked(item.action) })
            )
        }
    }
}

@Composable
fun SupportMenuItem(item: SupportItem, modifier: Modifier = Modifier) {
    Column(modifier) {
        // The 24dp spacers above and below set the row's height, and the tap area includes them
        // because they sit inside the clickable Column.
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The icon reuses the title string as its content description.
            Image(
                painter = painterResource(item.supportIcon),
                contentDescription = stringResource(item.titleResId),
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The title is the only weighted child, so it fills the leftover width and pushes the
            // chevron to the right edge.
            Text(
                text = stringResource(id = item.titleResId),
                modifier = Modifier.weight(8f),
                fontSize = 14.sp,
                fontFamily = sofiaPro
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(R.drawable.ic_icons_caret_right_small_black),
                contentDescription = "Chevron arrow right pointer",
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The divider follows every row, including the last one.
        HorizontalDivider()
    }
}
