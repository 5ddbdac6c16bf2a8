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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.theme.DangerRed

// Stateless composable lambdas used by ApiKeyListScreen, created once and keyed by their group hash.
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsApiKeyListScreen {

    /**
     * The gradient fades from transparent to 15% DangerRed, so the tint grows toward the trailing
     * edge. CenterEnd puts the icon on that side.
     */
    private val swipeDeleteBackground: @Composable RowScope.() -> Unit = {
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
            // This is the only visible cue in the swipe area, so it carries a content description
            // for screen readers.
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
     * The 44dp box with a centred 22dp icon leaves 11dp on every side.
     */
    private val apiKeyIconBox: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.size(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A null description marks the icon as decorative, so screen readers skip it.
            Icon(
                imageVector = Icons.Default.VpnKey,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
    }

    /**
     * Each key is a fixed, distinct group hash, so its slot keeps the same identity across
     * recompositions. tracked = false is valid because these bodies capture nothing and never need
     * invalidating.
     */
    internal val `lambda$140955119`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 140955119,
        tracked = false,
        block = @Composable {
            Text(text = "API Keys", fontWeight = FontWeight.Bold)
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$_617299633`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -617299633,
        tracked = false,
        block = @Composable {
            // The AutoMirrored variant flips in right-to-left layouts, so "Back" always points
            // toward the leading edge.
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$_738375176`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -738375176,
        tracked = false,
        block = @Composable {
            Icon(imageVector = Icons.Default.Add, contentDescription = "Add API Key")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$1416627045`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1416627045,
        tracked = false,
        block = @Composable {
            Icon(
                imageVector = Icons.Default.Clear,
                contentDescription = "Clear",
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$_661113917`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -661113917,
        tracked = false,
        block = @Composable {
            Text(text = "All")
        },
    ) as Function2<Composer, Int, Unit>

    // The runtime's ComposableLambdaImpl is no Function3, so the two scoped bodies are shared as they are.
    internal val `lambda$_1985339045`: @Composable RowScope.() -> Unit = swipeDeleteBackground

    internal val `lambda$_1764734019`: @Composable ColumnScope.() -> Unit = apiKeyIconBox

    internal val `lambda$980739985`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 980739985,
        tracked = false,
        block = @Composable {
            // At 18dp this icon is smaller than the 24dp delete icon.
            Icon(
                imageVector = Icons.Default.ContentCopy,
                contentDescription = "Copy",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.outline,
            )
        },
    ) as Function2<Composer, Int, Unit>
}
