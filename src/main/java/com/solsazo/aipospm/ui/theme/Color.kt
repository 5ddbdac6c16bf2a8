package com.solsazo.aipospm.ui.theme

import androidx.compose.ui.graphics.Color

// SOLSAZO Teal & Obsidian: the colour schemes used when dynamic colour is off.
val TealLight = Color(0xFF00796B)
val OnTealLight = Color(0xFFFFFFFF)
val TealContainerLight = Color(0xFFB2DFDB)
val OnTealContainerLight = Color(0xFF00201C)
val TealDark = Color(0xFF4DB6AC)
val OnTealDark = Color(0xFF003731)
val TealContainerDark = Color(0xFF005048)
val OnTealContainerDark = Color(0xFFB2DFDB)
val Obsidian = Color(0xFF0E1113)
val ObsidianSurface = Color(0xFF171B1E)

// The semantic status colours, one set per theme (see SemanticColors.kt).
val SuccessLight = Color(0xFF2E7D32)
val SuccessContainerLight = Color(0xFFC8E6C9)
val OnSuccessContainerLight = Color(0xFF0B3D0F)
val WarningLight = Color(0xFFB26A00)
val WarningContainerLight = Color(0xFFFFE0B2)
val OnWarningContainerLight = Color(0xFF3E2400)
val DangerLight = Color(0xFFC62828)
val DangerContainerLight = Color(0xFFFFDAD6)
val OnDangerContainerLight = Color(0xFF410002)
val SuccessDark = Color(0xFF81C784)
val SuccessContainerDark = Color(0xFF1B5E20)
val OnSuccessContainerDark = Color(0xFFC8E6C9)
val WarningDark = Color(0xFFFFB74D)
val WarningContainerDark = Color(0xFF5D3A00)
val OnWarningContainerDark = Color(0xFFFFE0B2)
val DangerDark = Color(0xFFFF8A80)
val DangerContainerDark = Color(0xFF93000A)
val OnDangerContainerDark = Color(0xFFFFDAD6)

/** Destructive actions (delete, empty trash) in both themes. */
val DangerRed = Color(0xFFE53935)
