/*
 * Shows a modal dialog with a single streaming switch and a Done button, then stores the chosen
 * value and either closes or moves on. VideoSettingDialog holds the switch value that Done reads.
 * Demo_SwitchComponent keeps its own toggle state, seeded from dataSaverStatus, and pushes it up
 * through updateSelectedValue. SolidColorSwitch only draws a track and thumb from the checked
 * value it is given and reports taps. On Done, the switch state becomes "N" when on or "Y" when
 * off and is sent to DashboardViewModel. The dialog then closes through the view model if the
 * value is unchanged, or navigates to the update route if it changed.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelvatix.theme.brandSolidColorST
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.reactivateBGColor
import com.pelvatix.theme.reactivateTextColor
import com.pelvatix.theme.videoSettingGreenST
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DataUsage
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import java.util.Locale

/**
 * The switch starts on only when dataSaverStatus is exactly "N" (case-sensitive); any other value,
 * such as "Y" or "n", starts it off.
 */
@Composable
fun VideoSettingDialog(
    setShowDialog: (Boolean) -> Unit,
    dismissShowDialog: (Boolean) -> Unit,
    dataSaverStatus: String,
    dashboardViewModel: DashboardViewModel,
    onNavigateTo: (String) -> Unit
) {
    // This flips on every Done tap and only drives the button colour. After an odd number of taps
    // the button uses reactivateBGColor.
    var isSuccessToastShown by remember {
        mutableStateOf(false)
    }

    // Mirrors the switch state reported by Demo_SwitchComponent, and only the Done handler reads
    // it. It must hold the switch's value before Done is tapped, and the composition-time call
    // inside Demo_SwitchComponent makes sure of that.
    var selectedSwitchValue by remember {
        mutableStateOf(false)
    }

    // Passed down as the callback so the child can write this state without owning it.
    val updateSelectedSwitch: (Boolean) -> Unit = {
        selectedSwitchValue = it
    }

    // A back press still reaches dismissShowDialog(false), but a tap outside does nothing because
    // dismissOnClickOutside is false.
    Dialog(
        onDismissRequest = { dismissShowDialog(false) },
        properties = DialogProperties(dismissOnClickOutside = false)
    ) {
        // Construct a dialog
        OutlinedCard(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.outlinedCardColors(
                containerColor = Color.Transparent,
                contentColor = Color.Black
            ),
            border = BorderStroke(width = dimensionResource(R.dimen.space_0dp), color = Color.Transparent)
        ) {
            Box(
                modifier = Modifier
                    .background(
                        Color.White,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.space_12dp),
                            topEnd = dimensionResource(R.dimen.space_12dp),
                            bottomStart = dimensionResource(R.dimen.space_12dp),
                            bottomEnd = dimensionResource(R.dimen.space_12dp)
                        )
                    )
                    .padding(dimensionResource(R.dimen.space_24dp))
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.White,
                            RoundedCornerShape(dimensionResource(R.dimen.space_12dp))
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {

                    val videoStreaming = stringResource(R.string.video_streaming)
                    Text(
                        text = videoStreaming,
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen.space_8dp),
                                bottom = dimensionResource(R.dimen.space_8dp)
                            )
                            .semantics(mergeDescendants = true) { }
                            .clearAndSetSemantics {
                                // clearAndSetSemantics replaces the Text's own semantics, so
                                // accessibility services read a single node marked as a heading,
                                // carrying the same string that is shown.
                                heading()
                                contentDescription = videoStreaming
                            },
                        fontFamily = brandingFont,
                        fontSize = 20.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = TextUnit(1f, TextUnitType.Sp),
                        lineHeight = 28.sp,
                    )

                    val optimizeText = stringResource(R.string.optimize_text)
                    Text(
                        text = optimizeText,
                        modifier = Modifier
                            .padding(bottom = dimensionResource(R.dimen.space_8dp))
                            .semantics(mergeDescendants = true) { }
                            .clearAndSetSemantics {
                                // Same replacement as the title but without heading(), so this
                                // text is read as plain content.
                                contentDescription = optimizeText
                            },
                        fontFamily = brandingFont,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = TextUnit(1f, TextUnitType.Sp),
                        lineHeight = 20.sp,
                    )

                    val dataStreaming = stringResource(R.string.data_streaming)
                    // mergeDescendants on the Row joins the switch's on/off description and the
                    // label's description into one accessibility node, so both are announced
                    // together.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics(mergeDescendants = true) {},
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // checked only seeds the child's remembered state on first composition;
                        // after that, the child's own state decides what the switch shows.
                        Demo_SwitchComponent(
                            checked = dataSaverStatus.contentEquals("N"),
                            onClick = { selectedSwitchValue },
                            onUpdateSelectedToggle = updateSelectedSwitch
                        )
                        Text(
                            text = dataStreaming,
                            modifier = Modifier
                                .padding(
                                    start = dimensionResource(R.dimen.space_8dp),
                                    top = dimensionResource(R.dimen.space_8dp),
                                    bottom = dimensionResource(R.dimen.space_8dp)
                                )
                                .semantics(mergeDescendants = true) { }
                                .clearAndSetSemantics {
                                    contentDescription = dataStreaming
                                },
                            fontFamily = brandingFont,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = TextUnit(1f, TextUnitType.Sp),
                            lineHeight = 20.sp,
                        )
                    }

                    // Done maps the switch to the stored value: on gives "N" and off gives "Y".
                    // For example, with dataSaverStatus "Y" the switch starts off, and turning it
                    // on gives "N". The value is always sent to the view model before the
                    // close-or-navigate choice is made.
                    DoneButton(
                        isSelected = isSuccessToastShown,
                        isEnabled = selectedSwitchValue,
                        onClick = {
                            isSuccessToastShown = !isSuccessToastShown
                            val updateSwitchValue  = if (
                                selectedSwitchValue.toString().contentEquals("false")
                            ) "Y" else "N"
                            dashboardViewModel.setVideoSettingValue(updateSwitchValue)
                            if(dataSaverStatus == updateSwitchValue){
                                // Reached when the computed value equals dataSaverStatus, for
                                // example status "N" with the switch left on, so nothing changed.
                                dashboardViewModel.dismissVideoSettingDialog()
                            }else{
                                // Reached on any change, for example status "N" with the switch
                                // turned off, which gives "Y". A status other than "Y" or "N"
                                // never matches either result, so it always lands here.
                                onNavigateTo("videosetting_update")
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Holds no state of its own: a tap calls onCheckedChange(!checked), and the thumb moves only when
 * the caller recomposes it with the new checked value.
 */
@Composable
fun SolidColorSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val checkedTrackColor = brandSolidColorST
    val uncheckedTrackColor = Color.White

    // When off, the track is transparent, so only the border outlines it against the white dialog.
    val trackColor = if (checked) {
        videoSettingGreenST
    } else {
        Color.Transparent
    }

    // The thumb is white on the green track when on, and takes the border colour when off, so it
    // stays visible on the transparent track.
    val thumbColor = if (checked) Color.White else reactivateTextColor

    // This string becomes the switch's only accessibility description, so screen readers hear the
    // on or off state rather than a role.
    val status = if (checked) {
        stringResource(R.string.high_quality_on)
    } else {
        stringResource(R.string.high_quality_off)
    }

    // The track is 44 by 22 dp, and contentAlignment puts the thumb at the end when checked and at
    // the start when not; that alignment is the only thing that moves the thumb.
    Box(
        modifier = Modifier
            .width(44.dp)
            .height(22.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(trackColor)
            .border(
                width = dimensionResource(R.dimen.space_1dp),
                color = reactivateTextColor,
                shape = RoundedCornerShape(dimensionResource(R.dimen.space_12dp))
            )
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                contentDescription = status
            }
            .clickable { onCheckedChange(!checked) },
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart
    )
    {
        // A 20 dp thumb in a 22 dp track leaves 1 dp above and below it.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(thumbColor)
                .padding(2.dp)
        )
    }
}

/**
 * Wraps SolidColorSwitch with the state it lacks and reports every value to
 * onUpdateSelectedToggle; onClick is never invoked here.
 */
@Composable
fun Demo_SwitchComponent(
    checked: Boolean,
    onClick: (Boolean) -> Unit,
    onUpdateSelectedToggle: (Boolean) -> Unit
) {
    // remember has no key, so a later change to checked after the first composition does not reset
    // this value.
    var selectedSwitchValue: Boolean by remember { mutableStateOf(checked) }

    // Runs on every composition, so the parent receives the seeded value before any tap. Without
    // it, the parent's value would stay false while the switch shows on, and Done would send "Y".
    updateSelectedValue(selectedSwitchValue, onUpdateSelectedToggle)
    Box(
        modifier = Modifier
            .wrapContentWidth(),
        contentAlignment = Alignment.Center
    ){
        // A tap updates the local state and reports it to the parent in the same event, so the
        // parent does not have to wait for recomposition.
        SolidColorSwitch(
            checked = selectedSwitchValue,
            onCheckedChange = {
                selectedSwitchValue = it
                updateSelectedValue(selectedSwitchValue, onUpdateSelectedToggle)
            }
        )
    }
}

/**
 * Forwards the value to the callback unchanged; both the composition path and the tap path go
 * through here.
 */
fun updateSelectedValue(
    selectedSwitchValue: Boolean,
    onUpdateSelectedText: (Boolean) -> Unit
) {
    onUpdateSelectedText(selectedSwitchValue)
}

/**
 * isEnabled is accepted, but the button below does not read it. The Spacer is emitted before the
 * Button, so it lands in the caller's Column as a 24 dp gap above the button.
 */
@Composable
fun DoneButton(
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    val done = stringResource(R.string.done)
    Spacer(Modifier.height(dimensionResource(R.dimen.space_24dp)))
    // The fill switches to reactivateBGColor when isSelected is true. The Text sets its own black
    // colour, so the white contentColor has no effect on the label.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isSelected) {
                reactivateBGColor
            } else {
                Color.White
            },
            contentColor = Color.White
        ),
        border = BorderStroke(width = 1.dp, color = Color.Black)
    ) {
        // The label is uppercased with the device's default locale, so the casing rules follow
        // that locale.
        Text(
            text = done.uppercase(Locale.getDefault()),
            color = Color.Black,
            fontFamily = brandingFont,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun VideoSettingDialogPreview() {
    // Builds sample plans but renders nothing, so the preview shows only its background.
    val myPlan = MyPlan(
        phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
        nickName = "Android",
        planPrice = "$30/mo",
        cardType = CardType.Inactive,
        dataUsage = DataUsage(
            callStatus = UBICallStatus.FAILURE,
            usedData = "6.4",
            totalData = "15 GB",
            progressBarValue = 0.3F,
        )
    )

    val myPlan1 = MyPlan(
        phoneNumberOrESN = "XXXXXXXXXXXXXXXX",
        nickName = "Android",
        planPrice = "$30/mo",
        cardType = CardType.Inactive,
        dataUsage = DataUsage(
            callStatus = UBICallStatus.FAILURE,
            usedData = "6.4",
            totalData = "15 GB",
            progressBarValue = 0.3F,
        )
    )
    // The third entry copies myPlan, changing cardType and, through a nested copy of dataUsage,
    // only callStatus; the other usage numbers stay the same.
    val myPlanList = listOf(
        myPlan,myPlan1,myPlan.copy(cardType = CardType.Pending, dataUsage = myPlan.dataUsage.copy(callStatus = UBICallStatus.SUCCESS))
    )
}
