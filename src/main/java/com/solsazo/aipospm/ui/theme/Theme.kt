/*
 * Picks the Material 3 colour scheme and the matching semantic palette from two settings kept in
 * SharedPreferences: theme mode and dynamic colour. Both are read once into Compose state and then
 * refreshed by a preference listener that lives as long as the composable, so a change made
 * elsewhere recomposes the theme. One dark flag drives both the Material scheme and the
 * LocalSemanticColors palette.
 */
package com.solsazo.aipospm.ui.theme

import android.content.SharedPreferences
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.solsazo.aipospm.data.AppThemeMode
import com.solsazo.aipospm.data.VaultPreferencesManager

/**
 * Only the primary roles and error are set; every other role keeps the Material 3 light default.
 */
private val LightColors = lightColorScheme(
    primary = TealLight,
    onPrimary = OnTealLight,
    primaryContainer = TealContainerLight,
    onPrimaryContainer = OnTealContainerLight,
    error = DangerLight,
)

/**
 * Background and surface both use Obsidian, so only surfaceContainerHigh differs from the page
 * colour.
 */
private val DarkColors = darkColorScheme(
    primary = TealDark,
    onPrimary = OnTealDark,
    primaryContainer = TealContainerDark,
    onPrimaryContainer = OnTealContainerDark,
    background = Obsidian,
    surface = Obsidian,
    surfaceContainerHigh = ObsidianSurface,
    error = DangerDark,
)

/**
 * The app's Material 3 theme: light or dark after the theme-mode setting, wallpaper colours on
 * API 31+ when dynamic colour is on. It follows changes to either setting while shown.
 */
@Composable
fun SOLSAZOPasswordManagerTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val settings = remember { VaultPreferencesManager(context) }
    var themeMode by remember { mutableStateOf(settings.themeMode) }
    var dynamicColor by remember { mutableStateOf(settings.dynamicColorEnabled) }
    DisposableEffect(settings) {
        // The listener ignores which key changed and re-reads both settings on every change;
        // writing the state vars recomposes the theme.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            themeMode = settings.themeMode
            dynamicColor = settings.dynamicColorEnabled
        }
        settings.prefs.registerOnSharedPreferenceChangeListener(listener)
        // The onDispose lambda holds a reference to the listener, which keeps it reachable for as
        // long as it is registered.
        onDispose { settings.prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    val dark = when (themeMode) {
        AppThemeMode.LIGHT -> false
        AppThemeMode.DARK -> true
        AppThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    // Dynamic colour needs API 31, and below that the setting is ignored: DARK with dynamic colour
    // on, on API 30, gets DarkColors.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> DarkColors
        else -> LightColors
    }
    // Semantic colours follow only the dark flag, so dynamic colour never changes them.
    CompositionLocalProvider(
        LocalIsDarkTheme provides dark,
        LocalSemanticColors provides if (dark) DarkSemanticColors else LightSemanticColors,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}
