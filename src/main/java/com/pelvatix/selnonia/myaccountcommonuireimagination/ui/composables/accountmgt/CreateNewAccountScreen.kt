/*
 * Builds a create-account form in Compose. CreateNewAccountScreen hosts a one-destination NavHost
 * that draws NewAccountFormScreen, plus an alert dialog driven by the view model's
 * dialogNavigator. Every field reads its value from the view model's new-account object and writes
 * back a copy through setNewAccount, while the per-field error flags live in local Compose state.
 * Errors are raised only when the create button is tapped and are cleared on the next edit of that
 * field; performCreate runs only when no flag is set. When isRealEmailNullPassword is true, the
 * form shrinks to email, password and PIN.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.VerizonAlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.errorText
import com.pelvatix.theme.loginTextInputBackgroundColor
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatPasswordForAnnouncement
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.pelvatix.theme.errorBorder
import com.pelvatix.theme.loginButtonTextColor
import com.pelvatix.theme.loginLabelColor
import com.pelvatix.theme.galanoGrotesqueFont
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterLogin

// Obtains the view model when none is given, sets up the navigation host
// with the create-new-account destination, and shows the alert dialog.
@Composable
fun CreateNewAccountScreen(
    model: AccountMgtViewModel = hiltViewModel()
) {
    // rememberNavController returns the same controller across recompositions, so the back stack
    // is not rebuilt each time the screen redraws.
    val navController: NavHostController = rememberNavController()
    // The start destination string must match the route declared below, or the host has no
    // destination to show.
    NavHost(navController = navController, startDestination = "createnewaccount") {
        composable(route = "createnewaccount") {
            NewAccountFormScreen(model, navController) {}
        }
    }
    // The dialog is composed beside the NavHost rather than inside a destination, so it stays tied
    // to the view model's dialogNavigator whatever the host shows.
    VerizonAlertDialog(model.dialogNavigator)
}

// Password input with a visibility toggle, followed by the password rule checks
// while the password is not valid.
@Composable
fun PasswordField(
    model: AccountMgtViewModel = hiltViewModel(),
    placeholder: String = stringResource(id = R.string.ci_password_enter),
    onPasswordChange: (String) -> Unit,
    isError: Boolean
) {
    // rememberSaveable keeps the show/hide choice across configuration changes such as rotation;
    // the password starts masked.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // The field shows and announces the view model's auth value, while the caller's change handler
    // writes the password property, so both must stay in step for typed text to appear.
    val passwordValue = model._newAccount.auth
    // An empty password gets the plain required prompt; otherwise the value goes through
    // formatPasswordForAnnouncement with a flag that is true while the text is masked.
    val passwordDescription = if (passwordValue.isEmpty()) {
        stringResource(id = R.string.ci_create_password_required_accessibility)
    } else {
        stringResource(
            id = R.string.ci_create_password_required_with_value_accessibility,
            formatPasswordForAnnouncement(passwordValue, !passwordVisible)
        )
    }

    // A Box is used so the visibility toggle can be overlaid on the end of the text field instead
    // of sitting beside it.
    Box {
        OutlinedTextField(
            value = model._newAccount.auth,
            onValueChange = onPasswordChange,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp)))
                .background(color = loginTextInputBackgroundColor)
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the field's own semantics, so screen readers hear
                    // only this description rather than the masked characters.
                    contentDescription = passwordDescription
                }
                .focusable(),
            placeholder = { Text(placeholder) },
            isError = isError,
            visualTransformation = if (passwordVisible) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textColor,
                unfocusedTextColor = textColor,
                errorTextColor = errorText
            )
        )

        // Tapping flips the saved flag, which recomposes both the visual transformation above and
        // the icon below.
        IconButton(
            onClick = { passwordVisible = !passwordVisible },
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .align(Alignment.CenterEnd)
        ) {
            // The icon shows the current state, while the description names the action a tap will
            // take: "hide" while visible, "show" while masked.
            Icon(
                imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                contentDescription = if (passwordVisible) {
                    stringResource(id = R.string.ci_hide_password)
                } else {
                    stringResource(id = R.string.ci_show_password)
                }
            )
        }
    }

    // The rule checklist stays on screen only while the password fails IsValidPassword, and
    // disappears once every rule is met.
    if (!model._newAccount.IsValidPassword()) {
        Text(
            text = stringResource(id = R.string.ci_password_alarm),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.space_6dp)),
            fontSize = 14.sp
        )
        // Each row passes lambdas instead of values, so setNewAccountImageVector evaluates the
        // rule against the current password during its own composition.
        androidx.compose.foundation.layout.Row {
            setNewAccountImageVector(
                { model._newAccount.isValidLength() },
                { model._newAccount.auth.isEmpty() }
            )
            Text(text = stringResource(id = R.string.ci_password_check1), fontSize = 14.sp)
        }
        androidx.compose.foundation.layout.Row {
            setNewAccountImageVector({ model._newAccount.isUpperCase() }, { model._newAccount.auth.isEmpty() })
            Text(text = stringResource(id = R.string.ci_password_check2), fontSize = 14.sp)
        }
        androidx.compose.foundation.layout.Row {
            setNewAccountImageVector({ model._newAccount.isLowerCase() }, { model._newAccount.auth.isEmpty() })
            Text(text = stringResource(id = R.string.ci_password_check3), fontSize = 14.sp)
        }
        androidx.compose.foundation.layout.Row {
            setNewAccountImageVector({ model._newAccount.isDigit() }, { model._newAccount.auth.isEmpty() })
            Text(text = stringResource(id = R.string.ci_password_check4), fontSize = 14.sp)
        }
        androidx.compose.foundation.layout.Row {
            setNewAccountImageVector(
                { model._newAccount.isSpecialChar() },
                { model._newAccount.auth.isEmpty() }
            )
            Text(text = stringResource(id = R.string.ci_password_check5), fontSize = 14.sp)
        }
    }
}

/**
 * The mark before a password rule: a check when the rule is met, a cross when it is not, and a grey
 * check while the password is still empty.
 */
@Composable
fun setNewAccountImageVector(isValid: () -> Boolean, isEmpty: () -> Boolean) {
    // Emptiness is checked first, so an empty password shows grey checks on every row even where
    // the rule check alone would report valid or invalid.
    val (icon, tint) = when {
        isEmpty() -> Icons.Filled.Check to Color.Gray
        // With text entered, a met rule gets a filled check in the normal text colour and an unmet
        // one gets a cross in the error colour.
        isValid() -> Icons.Filled.CheckCircle to textColor
        else -> Icons.Filled.Close to errorText
    }
    // contentDescription is null because the adjacent Text in the same row already states the
    // rule.
    Icon(imageVector = icon, contentDescription = null, tint = tint, modifier = Modifier.padding(end = 6.dp))
}

/**
 * Draws the account form inside MasterLogin. All field values come from
 * acctViewModel.get_newAccount(), and edits are stored with setNewAccount(copy(...)). Local flags
 * decide which fields show errors. The create button sets those flags and calls performCreate only
 * when none is set.
 */
@Composable
fun NewAccountFormScreen(
    acctViewModel: AccountMgtViewModel,
    navController: NavHostController,
    onAccountPerformed: () -> Unit
) {
    // Seeded from the emails held in the view model (false until a confirm email is typed), then
    // set by the confirm-email change handler, so tapping create before typing in that field
    // raises the confirm-email error.
    var isConfirmEmail by remember { mutableStateOf(acctViewModel.get_newAccount().let { it.confirmEmail.isNotEmpty() && it.email.equals(it.confirmEmail, ignoreCase = true) }) }

    // Plain remember, seeded from the PIN held in the view model and then set by the PIN field's
    // change handler, so it matches the stored PIN when this composable re-enters composition.
    var isValidPin by remember { mutableStateOf(acctViewModel.get_newAccount().IsValidPIN()) }


    // Each error flag starts false, is set by the create button's click handler, and is reset to
    // false by that field's change handler, so red styling lasts from a failed submit until the
    // user edits the field.
    var showFirstNameError by remember { mutableStateOf(false) }
    var showLastNameError by remember { mutableStateOf(false) }
    var showEmailError by remember { mutableStateOf(false) }
    var showConfirmEmailError by remember { mutableStateOf(false) }
    var showZipCodeError by remember { mutableStateOf(false) }
    var showPinError by remember { mutableStateOf(false) }
    // Unlike the other flags this one is rememberSaveable and is written only by the password
    // change handler, so a password already held in the view model counts as invalid until the
    // user edits it.
    var isValidPassword by rememberSaveable { mutableStateOf(false) }
    var showPasswordError by remember { mutableStateOf(false) }

    // The heading semantics lets screen readers announce the title as a heading; msg is left
    // empty.
    MasterLogin(
        modifier = Modifier.semantics { heading() },
        title = stringResource(R.string.ci_tell_us),
        msg = ""
    ) {
        // Read once per composition. When true, the name, confirm-email and ZIP fields and the
        // inline email message are skipped, and the submit handler does not touch their error
        // flags.
        val realEmailNullPassword = acctViewModel.isRealEmailNullPassword()
        if (!realEmailNullPassword) {


            // First Name Field
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The label turns to the error colour together with the field border, so both
                // signal the same failed check.
                Text(
                    text = stringResource(R.string.ci_first_name),
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space_6dp)),
                    color = if (showFirstNameError) errorBorder else loginLabelColor,
                    fontSize = 14.sp,
                )

                // The description is recomputed on each recomposition, so after typing "Ann"
                // screen readers announce the prompt with "Ann" filled in.
                val contentDescription = if (acctViewModel.get_newAccount().firstName.isEmpty()) {
                    stringResource(R.string.ci_first_name_required_accessibility)
                } else {
                    stringResource(R.string.ci_first_name_required_with_value_accessibility, acctViewModel.get_newAccount().firstName)
                }
                // The field is fully controlled by the view model: a keystroke stores a copied
                // account with the new first name, and the redraw reads that value back.
                OutlinedTextField(
                    value = acctViewModel.get_newAccount().firstName,
                    onValueChange = {
                        acctViewModel.setNewAccount( acctViewModel.get_newAccount().copy(firstName = it))
                        showFirstNameError = false
                        },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
                        .background(
                            color = loginTextInputBackgroundColor
                        )
                        .clearAndSetSemantics {
                            // The description replaces all of the field's semantics, placeholder
                            // and error state included.
                            this.contentDescription = contentDescription
                        },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textColor,
                        unfocusedTextColor = textColor,
                        errorTextColor = errorText,
                        ),
                    enabled = true,
                    placeholder = { Text(text = stringResource(R.string.ci_first_name)) },
                    isError = showFirstNameError,

                    singleLine = true,
                )
                // The message appears only after a failed submit and goes away with the first
                // edit, since the change handler clears the flag.
                if (showFirstNameError) {
                    Text(
                        text = stringResource(R.string.ci_first_name_error),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.space_6dp)),
                        color = errorBorder,
                        fontSize = 14.sp,
                    )
                }
            }

            // Last Name Field
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(R.string.ci_last_name),
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.space_16dp), bottom = dimensionResource(R.dimen.space_6dp)),
                    color = if (showLastNameError) errorBorder else loginLabelColor,
                    fontSize = 14.sp,
                )

                // The same empty/with-value choice as for the first name, announcing the typed
                // last name.
                val contentDescription = if (acctViewModel.get_newAccount().lastName.isEmpty()) {
                    stringResource(R.string.ci_last_name_required_accessibility)
                }else{
                    stringResource(R.string.ci_last_name_required_with_value_accessibility, acctViewModel.get_newAccount().lastName)
                }
                // Edits copy the account with the new last name and clear the last-name error at
                // once.
                OutlinedTextField(
                    value = acctViewModel.get_newAccount().lastName,
                    onValueChange = {
                        acctViewModel.setNewAccount( acctViewModel.get_newAccount().copy(lastName = it) )
                        showLastNameError = false
                                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
                        .background(
                            color = loginTextInputBackgroundColor
                        )
                        .clearAndSetSemantics {
                            this.contentDescription = contentDescription
                        },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textColor,
                        unfocusedTextColor = textColor,
                        errorTextColor = errorText,
                    ),
                    enabled = true,
                    placeholder = { Text(text = stringResource(R.string.ci_last_name)) },
                    isError = showLastNameError,
                    singleLine = true,
                )
                // Shown only between a failed submit and the next edit of this field.
                if (showLastNameError) {
                    Text(
                        text = stringResource(R.string.ci_last_name_error),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.space_6dp)),
                        color = errorBorder,
                        fontSize = 14.sp,
                    )
                }
            }
        }

        // Email Field
        //REG: email check
        var validationEmail by remember { mutableStateOf(false) }
        // Overwritten on every composition, so the remembered initial false never shows: the flag
        // always mirrors IsValidEmail for the current email.
        validationEmail = acctViewModel.get_newAccount().IsValidEmail()
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.ci_email),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.space_16dp), bottom = dimensionResource(R.dimen.space_6dp)),
                color = if (showEmailError) errorBorder else loginLabelColor,
                fontSize = 14.sp,
            )
            // The email field adds no background or custom semantics, and its enabled state comes
            // from get_enableEmailField, so it can be locked to a value the view model supplies.
            OutlinedTextField(
                value = acctViewModel.get_newAccount().email,
                onValueChange = {
                    acctViewModel.setNewAccount( acctViewModel.get_newAccount().copy(email = it) )
                    validationEmail = acctViewModel.get_newAccount().IsValidEmail()
                    showEmailError = false
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.space_12dp))),
                    enabled = acctViewModel.get_enableEmailField(),
                    placeholder = { Text(text = stringResource(R.string.ci_email)) },
                    isError = showEmailError,
                    singleLine = true,
                )

                // This note is shown in both layouts, whatever the email's validity.
                Text(
                    text = stringResource(R.string.ci_email_same_tw_email),
                    fontSize = 14.sp,
                )
            // The validation message follows the email live as the user types and does not wait
            // for a submit, but only in the full layout.
            if (!realEmailNullPassword) {
                if (!validationEmail) {
                    Text(
                        text = stringResource(R.string.ci_validation_email_msg),
                        fontSize = 14.sp,
                    )
                }
            }
        }


        // Confirm email and ZIP appear only in the full layout; in the reduced layout their error
        // flags are never set.
        if (!realEmailNullPassword) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.ci_confirm_email),
                    modifier = Modifier.padding(
                        top = dimensionResource(R.dimen.space_16dp),
                        bottom = dimensionResource(R.dimen.space_6dp)
                    ),
                    color = if (showConfirmEmailError) errorBorder else loginLabelColor,
                    fontSize = 14.sp,
                )

                // An empty confirm email announces the bare prompt; otherwise the typed value is
                // read back.
                val contentDescription = if (acctViewModel.get_newAccount().confirmEmail.isEmpty()) {
                    stringResource(R.string.ci_confirm_email_required_accessibility)
                } else {
                    stringResource(R.string.ci_confirm_email_required_with_value_accessibility, acctViewModel.get_newAccount().confirmEmail)
                }
                OutlinedTextField(
                    value = acctViewModel.get_newAccount().confirmEmail,
                    onValueChange = {
                        acctViewModel.setNewAccount( acctViewModel.get_newAccount().copy(confirmEmail = it))
                        isConfirmEmail = acctViewModel.get_newAccount().email.equals(acctViewModel.get_newAccount().confirmEmail, ignoreCase = true)
                        showConfirmEmailError = false

                                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
                        .background(
                            color = loginTextInputBackgroundColor
                        )
                        .clearAndSetSemantics {
                            this.contentDescription = contentDescription
                        },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textColor,
                        unfocusedTextColor = textColor,
                        errorTextColor = errorText,
                    ),
                    placeholder = { Text(text = stringResource(R.string.ci_confirm_email)) },
                    isError = showConfirmEmailError,
                    singleLine = true
                )
                // The confirm-email error shows from a failed submit until the next edit of this
                // field.
                if (showConfirmEmailError) {
                    Text(
                        text = stringResource(R.string.ci_confirm_email_error),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.space_6dp)),
                        color = errorBorder,
                        fontSize = 14.sp,
                    )
                }
            }


            // ZIP Code Field
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.ci_zipcode),
                    modifier = Modifier.padding(
                        top = dimensionResource(R.dimen.space_16dp),
                        bottom = dimensionResource(R.dimen.space_6dp)
                    ),
                    color = if (showZipCodeError) errorBorder else loginLabelColor,
                    fontSize = 14.sp,
                )

                // With a value, the ZIP goes through split("").toString(), so "123" reaches the
                // announcement as "[, 1, 2, 3, ]", its digits separated by commas.
                val contentDescription = if (acctViewModel.get_newAccount().zipCode.isEmpty()) {
                    stringResource(R.string.ci_zip_code_required_accessibility)
                } else {
                    stringResource(R.string.ci_zip_code_required_with_value_accessibility,acctViewModel.get_newAccount().zipCode.split("").toString())
                }

                // The numeric keyboard limits only the keys offered; the stored ZIP is whatever
                // text arrives, and the submit handler judges it with IsValidZip.
                OutlinedTextField(
                    value = acctViewModel.get_newAccount().zipCode,
                    onValueChange = {
                        acctViewModel.setNewAccount( acctViewModel.get_newAccount().copy(zipCode = it) )
                        showZipCodeError = false},
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
                        .background(
                            color = loginTextInputBackgroundColor
                        )
                        .clearAndSetSemantics {
                            this.contentDescription = contentDescription
                        },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textColor,
                        unfocusedTextColor = textColor,
                        errorTextColor = errorText,
                    ),
                    enabled = true,
                    placeholder = { Text(text = stringResource(R.string.ci_zipcode)) },
                    isError = showZipCodeError,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
                )
                // The ZIP error shows from a failed submit until the next edit of this field.
                if (showZipCodeError) {
                    Text(
                        text = stringResource(R.string.ci_zipcode_error),
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.space_6dp)),
                        color = errorBorder,
                        fontSize = 14.sp,
                    )
                }
            }
        }

        // Password Field
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The password label shares showPasswordError with the field's error state passed to
            // PasswordField.
            Text(
                text = stringResource(R.string.ci_create_password),
                modifier = Modifier.padding(top = dimensionResource(R.dimen.space_16dp), bottom = dimensionResource(R.dimen.space_6dp)),
                color = if (showPasswordError) errorBorder else loginLabelColor,
                fontSize = 14.sp,
            )

            // The same view model instance is passed in, so PasswordField's default
            // hiltViewModel() is not used and both read one account object.
            PasswordField(
                acctViewModel,
                onPasswordChange = { newValue: String ->
                    acctViewModel.setNewAccount(acctViewModel.get_newAccount().copy(password = newValue))
                    isValidPassword = acctViewModel.get_newAccount().IsValidPassword()
                    showPasswordError = false

                    acctViewModel.get_newAccount().isPasswordContainsValidChars()

                    Unit
                },
                isError = showPasswordError,
            )

        }

        // PIN Code Field
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The PIN label reddens with showPinError, like the hint below it.
            Text(
                text = stringResource(R.string.ci_create_security_pin),
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen.space_16dp),
                    bottom = dimensionResource(R.dimen.space_6dp)
                ),
                color = if (showPinError) errorBorder else loginLabelColor,
                fontSize = 14.sp,
            )

            // Non-empty PINs are announced through split("").toString() like the ZIP: "4821"
            // becomes "[, 4, 8, 2, 1, ]".
            val contentDescription = if (acctViewModel.get_newAccount().pin.isEmpty()) {
                stringResource(R.string.ci_create_security_pin_required_accessibility)
            } else {
                stringResource(R.string.ci_create_security_pin_required_with_value_accessibility,acctViewModel.get_newAccount().pin.split("").toString())
            }
            // Each edit stores the new PIN, recomputes isValidPin from it and clears the PIN
            // error.
            OutlinedTextField(
                value = acctViewModel.get_newAccount().pin,
                onValueChange = {
                    acctViewModel.setNewAccount(acctViewModel.get_newAccount().copy(pin = it))
                    isValidPin = acctViewModel.get_newAccount().IsValidPIN()
                    showPinError = false
                               },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.space_12dp)))
                    .background(
                        color = loginTextInputBackgroundColor
                    )
                    .clearAndSetSemantics {
                        this.contentDescription = contentDescription
                    },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textColor,
                    unfocusedTextColor = textColor,
                    errorTextColor = errorText,
                ),
                enabled = true,
                placeholder = { Text(text = stringResource(R.string.ci_create_security_pin)) },
                isError = showPinError,
                singleLine = true,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),

            )
            // The PIN rule hint shows whenever the stored PIN fails IsValidPIN, in normal colour
            // while typing and in the error colour after a failed submit.
            if (!acctViewModel.get_newAccount().IsValidPIN()) {
                Text(
                    text = stringResource(R.string.ci_pin_check1),
                    color = if (showPinError) errorBorder else loginLabelColor,
                    fontSize = 14.sp,
                )
            }
        }

        // Terms and Conditions
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The terms text is built by alternating plain string resources with two link spans,
            // so the pieces must be appended in this order to read as one sentence.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.ci_term_1))
                    // LinkAnnotation.Url makes this span tappable; Compose opens the view model's
                    // privacyUrl through the platform URI handler and draws the span underlined.
                    withLink(
                        link = LinkAnnotation.Url(
                            url = acctViewModel.get_termUrls().privacyUrl,
                            styles = TextLinkStyles(
                                style = SpanStyle(
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                        ),
                    ) {
                        append(stringResource(id = R.string.ci_term_2))
                    }
                    append(stringResource(id = R.string.ci_term_3))
                    // The second link uses caPrivacyUrl from the same get_termUrls() result as the
                    // first.
                    withLink(
                        link = LinkAnnotation.Url(
                            url = acctViewModel.get_termUrls().caPrivacyUrl,
                            styles = TextLinkStyles(
                                style = SpanStyle(
                                    textDecoration = TextDecoration.Underline
                                )
                            )
                        ),
                    ) {
                        append(stringResource(id = R.string.ci_term_4))
                    }
                    append(stringResource(id = R.string.ci_term_5))
                },
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.space_16dp), bottom = dimensionResource(R.dimen.space_32dp)),
                fontFamily = galanoGrotesqueFont,
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                ),
                textAlign = TextAlign.Start
            )
        }

        // Every flag is assigned before any is read, and MutableState returns a written value at
        // once within the handler, so the final check sees this tap's results, not older ones.
        Button(
            onClick = {
                if (!realEmailNullPassword) {

                    // Name and ZIP checks call the account's validators at tap time instead of
                    // caching results while typing.
                    showFirstNameError = !acctViewModel.get_newAccount().IsValidFirstName()

                    showLastNameError = !acctViewModel.get_newAccount().IsValidLastName()

                    showEmailError = !acctViewModel.get_newAccount().IsValidEmail()

                    showConfirmEmailError = !isConfirmEmail ||
                        !acctViewModel.get_newAccount().email.equals(acctViewModel.get_newAccount().confirmEmail, ignoreCase = true)

                    // In the reduced layout this whole block is skipped, so these five flags keep
                    // their earlier values, which stay false unless set by a tap before the layout
                    // switched.
                    showZipCodeError = !(acctViewModel.get_newAccount().IsValidZip())

                }

                // Validate password
                showPasswordError = !isValidPassword

                showPinError = !isValidPin

                // Only proceed if no validation errors
                if (!showFirstNameError &&
                    !showLastNameError &&
                    !showEmailError &&
                    !showConfirmEmailError &&
                    !showPasswordError &&
                    !showZipCodeError &&
                    !showPinError
                ) {
                    // Reached only when all seven flags are false. The navController and
                    // onAccountPerformed parameters are not used on this path.
                    acctViewModel.performCreate()

                }
            },modifier = Modifier
                .fillMaxWidth(),
            enabled = true,
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Red)
        ) {

            // The label uses a numeric weight of 600 with the Galano Grotesque font family, and
            // its colour is set separately from the red container.
            Text(
                text = stringResource(R.string.ci_create_account_btn_singular),
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontFamily = galanoGrotesqueFont,
                    fontWeight = FontWeight(600),

                    ),
                color = loginButtonTextColor
            )
        }

    }
}
