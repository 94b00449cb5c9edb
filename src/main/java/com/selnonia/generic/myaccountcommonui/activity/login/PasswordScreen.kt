/*
 * Draws the password step of a login flow and sends every user action to a LoginViewModel. It
 * holds no screen state of its own except the scroll position: it reads each value from the view
 * model's uiState and calls one of its methods for typing, toggling biometrics, biometric login,
 * final login, forgot password or going back to username entry. Biometric availability comes from
 * the caller through a lambda, and a global flag from CommonUIGlobalValues decides whether the
 * fingerprint section is shown.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.R
import com.pelvatix.theme.sofiaPro

@Composable
fun PasswordScreen(
    viewModel: LoginViewModel,
    isBiometricAvailable: () -> Boolean = { false }
) {
    // collectAsState subscribes to the view model's state flow, so any new state it emits
    // recomposes this screen with the latest password, error, checkbox, warning and loading
    // values.
    val state by viewModel.uiState.collectAsState()
    // A Box is used so the footer image, declared after the scrolling column, is layered on top of
    // it at the bottom and does not scroll with the content.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This align(Start) pins the logo to the left even though the column centres its
            // children horizontally.
            Image(
                painter = painterResource(id = R.drawable.splash_logo),
                contentDescription = "Brand Logo",
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(bottom = 20.dp)
            )

            // Subtitle
            Text(
                text = "Enter the account password to access full account information",
                modifier = Modifier.fillMaxWidth(),
                color = Color.Black,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = sofiaPro,
                textAlign = TextAlign.Start
            )
            // The text field below marks itself as an error whenever state.errorMessage is
            // non-null, whatever the message says.
            Divider(
                modifier = Modifier.padding(vertical = 16.dp),
                color = Color.Gray
            )
            // Password Field
            OutlinedTextField(
                value = state.passwordInput,
                onValueChange = { viewModel.onPasswordInputChange(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Password") },
                isError = state.errorMessage != null,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(12.dp))

            Column(horizontalAlignment = Alignment.Start, modifier = Modifier.align(Alignment.Start)) {
                // Tapping anywhere on this row has the same effect as tapping the checkbox, so the
                // label text works as a hit target too.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.clickable {
                        // Availability is checked when the click happens, not during composition.
                        // With the default lambda it is always false, so callers that pass nothing
                        // always report biometrics as unavailable.
                        val available = isBiometricAvailable()
                        // The row has no new value to pass, so it sends the inverse of the current
                        // checked state; for example, if the box is unchecked it asks for true.
                        viewModel.onBiometricsToggled(!state.enableBiometricsChecked, available)
                    }
                ) {
                    // onCheckedChange receives the checkbox's new value directly, so this path
                    // does not need to invert the state.
                    Checkbox(
                        checked = state.enableBiometricsChecked,
                        onCheckedChange = { viewModel.onBiometricsToggled(it, isBiometricAvailable()) }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Enable fingerprint login")
                }
                // The warning text is composed only while the view model holds a non-null message,
                // so clearing it in state removes the line.
                state.biometricWarningMessage?.let { warning ->
                    Text(
                        text = warning,
                        color = Color.Red,
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // The flag is read during composition, so the fingerprint section appears or
            // disappears only when this screen recomposes.
            if (CommonUIGlobalValues.getIsTouchEnable()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Fingerprint Icon (Placeholder)
                    IconButton(onClick = { viewModel.onRequestBiometricLoginClicked() }) {
                    }

                    Spacer(modifier = Modifier.height(17.dp))

                    Text(
                        text = "When enabled you can login to the #BRAND_NAME# app with Touch ID instead of your password.",
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The login button below is disabled while state.isLoading is true, which blocks
            // repeated submits during a pending request.
            Spacer(modifier = Modifier.height(32.dp))

            // Final Login Button
            Button(
                onClick = { viewModel.onFinalLoginClicked() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !state.isLoading
            ) {
                // stringResource picks the label from the app's resources, so it follows the
                // device locale, unlike the hard-coded texts on this screen.
                Text(stringResource(R.string.login_btn_str))
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Forgot Password Link
            Text(
                text = "Forgot password",
                modifier = Modifier.clickable { viewModel.onForgotPasswordClicked() },
                textDecoration = TextDecoration.Underline
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Access Different Account
            Text(
                text = "Access a Different Account",
                modifier = Modifier.clickable { viewModel.goBackToUsernameEntry() },
                textDecoration = TextDecoration.Underline
            )
            // This trailing space extends the scrollable content, leaving room beneath the last
            // link where the footer image sits on top of the column.
            Spacer(modifier = Modifier.height(70.dp))
        }
        // BottomCenter in the Box keeps the footer fixed at the bottom of the screen, however far
        // the column has been scrolled.
        Image(
            painter = painterResource(id = R.drawable.ic_footer),
            contentDescription = "Footer",
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}
