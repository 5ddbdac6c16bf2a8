package com.solsazo.aipospm.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/** An icon entry: its id, label, glyph, and browse category. */
data class VaultIconItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val category: VaultIconCategory,
)
