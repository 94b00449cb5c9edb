package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.accountmgt

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelvatix.theme.errorText
import com.pelvatix.theme.loginTextInputBackgroundColor
import com.pelvatix.theme.textColor
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt.AccountMgtViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.formatPasswordForAnnouncement
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

// Password input with a visibility toggle, followed by the password rule checks
// while the password is not valid.
@Composable
fun PasswordField(
    model: AccountMgtViewModel = hiltViewModel(),
    placeholder: String = stringResource(id = R.string.ci_password_enter),
    onPasswordChange: (String) -> Unit,
    isError: Boolean
) {
    // rememberSaveable keeps the show/hide choice across configuration changes such as rotation.
    // It starts hidden.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    val passwordValue = model._newAccount.auth
    // An empty password gets the "required" message alone. Otherwise the announcement includes the
    // value, formatted with a flag that is true while the text is masked.
    val passwordDescription = if (passwordValue.isEmpty()) {
        stringResource(id = R.string.ci_create_password_required_accessibility)
    } else {
        stringResource(
            id = R.string.ci_create_password_required_with_value_accessibility,
            formatPasswordForAnnouncement(passwordValue, !passwordVisible)
        )
    }

    Box {
        // The field shows only what is in model._newAccount.auth. If onPasswordChange does not
        // write the new text back to the model, typing has no visible effect.
        OutlinedTextField(
            value = model._newAccount.auth,
            onValueChange = onPasswordChange,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.space_12dp)))
                .background(color = loginTextInputBackgroundColor)
                .clearAndSetSemantics {
                    // clearAndSetSemantics drops the field's own semantics, so screen readers
                    // announce only passwordDescription and never the raw text. It is rebuilt on
                    // every recomposition from the current model value.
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

        // The toggle is a sibling placed over the field's right edge, not the field's trailing
        // icon. Its semantics are therefore outside the cleared field node.
        IconButton(
            onClick = { passwordVisible = !passwordVisible },
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .align(Alignment.CenterEnd)
        ) {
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

    // The rule checklist is shown only while the password fails validation. The whole block
    // disappears once every rule passes.
    if (!model._newAccount.IsValidPassword()) {
        Text(
            text = stringResource(id = R.string.ci_password_alarm),
            modifier = Modifier.padding(top = dimensionResource(id = R.dimen.space_6dp)),
            fontSize = 14.sp
        )
        androidx.compose.foundation.layout.Row {
            // Each row passes its own rule check together with an "empty password" check, so an
            // empty field can be shown differently from a failing rule.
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
