/*
 * Supplies fixed pieces of the API key list UI as parameterless composable lambdas: a
 * swipe-to-delete backdrop, a key icon tile, a bold title, back, add, clear and copy icons, and an
 * "All" chip label. None of them take arguments, so callers can only place them, and their text,
 * icons and sizes are set here. MaterialTheme colors are read when each lambda composes, so they
 * follow whichever theme is active at the call site. DangerRed is imported as a fixed color and
 * does not change with the theme.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.theme.DangerRed

// Stateless composable lambdas used by ApiKeyListScreen, created once and shared.
internal object ComposableSingletonsApiKeyListScreen {

    /**
     * The gradient fades from transparent to 15% DangerRed, so the tint grows toward the trailing
     * edge. CenterEnd puts the icon on that side.
     */
    internal val swipeDeleteBackground: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            DangerRed.copy(alpha = 0.15f),
                        ),
                    ),
                ),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // The 16dp end padding keeps the 24dp icon clear of the rounded edge. The "Delete"
            // description lets screen readers announce this backdrop's meaning.
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(24.dp),
                tint = DangerRed,
            )
        }
    }

    /**
     * The ColumnScope receiver means this lambda can only be invoked where a ColumnScope is the
     * receiver. The 44dp box centers a 22dp icon, which leaves 11dp of space on each side.
     */
    internal val apiKeyIconBox: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.size(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // With a null contentDescription, accessibility services treat this icon as decorative
            // and skip it.
            Icon(
                imageVector = Icons.Default.VpnKey,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
    }

    internal val apiKeysTitle: @Composable () -> Unit = {
        Text(text = "API Keys", fontWeight = FontWeight.Bold)
    }

    /**
     * The AutoMirrored variant flips the arrow in right-to-left layouts, so it still points toward
     * the start edge.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    internal val addIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Add, contentDescription = "Add API Key")
    }

    /**
     * The onSurfaceVariant tint comes from the colorScheme that is current at composition time.
     */
    internal val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "Clear",
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    internal val allChipLabel: @Composable () -> Unit = {
        Text(text = "All")
    }

    /**
     * At 18dp with the outline color, this icon is smaller and more muted than the 24dp delete
     * icon.
     */
    internal val copyIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copy",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.outline,
        )
    }
}
