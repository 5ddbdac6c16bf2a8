package com.solsazo.aipospm.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Light and dark palettes are built once from the Color.kt constants; a theme picks one and provides it
 * through LocalSemanticColors.
 */
val LightSemanticColors = SolsazoSemanticColors(SuccessLight.packed, SuccessContainerLight.packed, OnSuccessContainerLight.packed, WarningLight.packed, WarningContainerLight.packed, OnWarningContainerLight.packed, DangerLight.packed, DangerContainerLight.packed, OnDangerContainerLight.packed)
val DarkSemanticColors = SolsazoSemanticColors(SuccessDark.packed, SuccessContainerDark.packed, OnSuccessContainerDark.packed, WarningDark.packed, WarningContainerDark.packed, OnWarningContainerDark.packed, DangerDark.packed, DangerContainerDark.packed, OnDangerContainerDark.packed)

/**
 * Static locals recompose the whole subtree under the provider when the value changes, which
 * suits values set once per theme.
 */
val LocalSemanticColors = staticCompositionLocalOf { LightSemanticColors }
val LocalIsDarkTheme = staticCompositionLocalOf { false }

/** Falls back to false, like LocalIsDarkTheme, when nothing is provided. */
val LocalReducedMotion = staticCompositionLocalOf { false }

/** The packed bits that SolsazoSemanticColors keeps for a colour. */
private val Color.packed: Long get() = value.toLong()
