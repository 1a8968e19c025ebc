/*
 * Builds the app's Material 3 colour scheme and wraps composable content in it. EchoTheme uses
 * wallpaper-based dynamic colours on Android 12 and later when dynamicColor is on, picking dark or
 * light by darkTheme. Otherwise it falls back to the fixed light scheme, and either way it applies
 * the shared typography.
 */
package com.bridenia.echoloan.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Fixed fallback scheme; roles not listed here keep lightColorScheme's defaults.
 */
val lightScheme: ColorScheme = lightColorScheme(
        primary = Color(0xFF3895FF), onPrimary = Color.White,
onPrimaryContainer = Color(0xFF21D1B6),

        secondary = backgroundTint,
onSecondary = primaryBrand,
secondaryContainer = Color(0xFFF8F8F8),

        tertiary = Color(0xFF21D1B6),
onTertiary = secondaryBrand,

        background = Color.White,
onBackground = Color(0xFF1C1B1F),// 背景上的文字，深灰而非纯黑

        surface = Color.White,
onSurface = Color(0xFF1C1B1F))


@Composable
fun EchoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Below Android 12, or with dynamicColor off, darkTheme is ignored and lightScheme is used
        // even in dark mode.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        else                                                           -> lightScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = appTypography,
        content = content
    )


}
