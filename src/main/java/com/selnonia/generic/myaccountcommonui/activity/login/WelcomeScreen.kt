/*
 * Draws a full-screen welcome page on a dark navy background with a logo at the top left, a square
 * banner at the left center and a button plus login link near the bottom. Both taps are passed
 * straight to lambdas supplied by the caller, so the screen keeps no state and does not navigate
 * by itself. All text comes from string resources and uses the sofiaPro font.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnonia.generic.myaccountcommonui.R
import com.pelvatix.theme.sofiaPro

/**
 * Both callbacks default to empty lambdas, so a caller that leaves one out still gets a tappable
 * control that does nothing.
 */
@Composable
fun WelcomeScreen(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit = {},
    onGetStartedClick: () -> Unit = {},

    ) {

    // The caller's modifier comes first in the chain. Because background runs before padding, the
    // navy colour also fills the 100.dp bottom strip, while children aligned to the bottom sit
    // 100.dp above the edge. Swapping the two calls would leave that strip unpainted.
    Box(modifier = modifier
        .fillMaxSize()
        .background(color = Color(0xFF000D59))
        .padding(bottom = 100.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Logo
        Image(
            painter = painterResource(id = R.drawable.selnonia_img),
            contentDescription = stringResource(R.string.desc_selnonia_logo),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 16.dp, top = 100.dp)
                .width(114.dp)
                .height(40.dp)
        )

        // Welcome banner
        Box(

            modifier = Modifier
                .align(Alignment.CenterStart)

                .width(422.dp)
                .height(422.dp),

            contentAlignment = Alignment.Center
        ) {

            // The Box draws its children in order, so this image lies under the text column.
            // FillBounds stretches it to the full 422.dp square without keeping its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.welcome_tf_bg),
                contentDescription = stringResource(R.string.desc_welcome_tf_bg),
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // The column has no alignment modifier of its own, so the banner's Center
            // contentAlignment places the whole text block in the middle of the square.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {

                Text(
                    text = stringResource(R.string.welcome_to),
                    color = Color.White,
                    fontFamily = sofiaPro,
                    fontWeight = FontWeight.Bold,
                    fontSize = 48.sp
                )

                // The second headline line uses the same green as the button's container colour,
                // which sets it apart from the white line above.
                Text(
                    text = stringResource(R.string.selnonia),
                    color = Color(0xFF58FF53),
                    fontFamily = sofiaPro,
                    fontWeight = FontWeight.Bold,
                    fontSize = 48.sp
                )

                // Adds 16.dp of space between the two bold 48.sp lines and the smaller 20.sp
                // subtitle.
                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.let_s_get_you_set_up),
                    color = Color.White,
                    fontFamily = sofiaPro,
                    fontSize = 20.sp
                )
            }
        }

        // Bottom section

        Column(modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The fixed 343.dp width matches the login row below, so the two line up under
            // BottomCenter alignment. A tap calls onGetStartedClick.
            Button(
                onClick = onGetStartedClick,
                modifier = Modifier
                    .width(343.dp)
                    .height(56.dp),

                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF58FF53),
                    contentColor = Color(0xFF000D59)
                ),
            ) {
                // Centres the label and arrow as one group inside the button and aligns them
                // vertically.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringResource(R.string.start_btn_str),
                        color = Color(0xFF000D59),
                        fontFamily = sofiaPro,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // Keeps an 8.dp gap between the label and the 24.dp arrow icon.
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(
                        painter = painterResource(id = R.drawable.arrow_right_icon),
                        contentDescription = stringResource(R.string.desc_arrow_right_icon),
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                    )

                }
            }

            // Separates the button from the login row by 24.dp.
            Spacer(modifier = Modifier.height(24.dp))

            // The row is given the same 343.dp width as the button and centres its two texts
            // inside it.
            Row(
                modifier = Modifier
                    .width(343.dp)
                    .height(24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically

            ) {
                Text(
                    text = stringResource(R.string.already_have_an_account),
                    color = Color.White,
                    fontFamily = sofiaPro,
                )

                // Only this underlined text has the click handler and calls onLoginClick. Tapping
                // the text before it does nothing.
                Text(
                    text = stringResource(R.string.login_btn_str),
                    color = Color.White,
                    fontFamily = sofiaPro,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable(onClick = onLoginClick)
                )
            }
        }
    }


}
