/*
 * Builds one light Material 3 colour scheme from the palette values and applies it to all content
 * inside SelnoniaAppTheme. There is no dark or dynamic scheme, so the app looks the same whatever
 * the system setting. errorText adds a colour to the scheme for which Material has no slot.
 */
package com.pelvatix.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not named here, such as the surface containers, keep the defaults of lightColorScheme
 * rather than palette values.
 */
private val lightScheme = lightColorScheme(
    primary = primaryLight,
    onPrimary = onPrimaryLight,
    primaryContainer = primaryContainerLight,
    onPrimaryContainer = onPrimaryContainerLight,
    secondary = secondaryLight,
    onSecondary = onSecondaryLight,
    secondaryContainer = secondaryContainerLight,
    onSecondaryContainer = onSecondaryContainerLight,
    tertiary = tertiaryLight,
    onTertiary = onTertiaryLight,
    tertiaryContainer = tertiaryContainerLight,
    onTertiaryContainer = onTertiaryContainerLight,
    error = errorLight,
    onError = onErrorLight,
    errorContainer = errorContainerLight,
    onErrorContainer = onErrorContainerLight,
    background = backgroundLight,
    onBackground = onBackgroundLight,
    surface = surfaceLight,
    onSurface = onSurfaceLight,
    surfaceVariant = surfaceVariantLight,
    onSurfaceVariant = onSurfaceVariantLight,
    outline = outlineLight,
    outlineVariant = outlineVariantLight,
    scrim = scrimLight,
    inverseSurface = inverseSurfaceLight,
    inverseOnSurface = inverseOnSurfaceLight,
    inversePrimary = inversePrimaryLight,
)

/** Colour of error messages under fields and cards. */
val ColorScheme.errorText: Color get() = textErrorLightColor

/** The app's Material theme: the light palette of Color.kt. */
@Composable
fun SelnoniaAppTheme(content: @Composable () -> Unit) {
    // The content is passed through unchanged. Typography and shapes stay at MaterialTheme's
    // defaults, since only colorScheme is given.
    MaterialTheme(colorScheme = lightScheme, content = content)
}
