/*
 * Draws small rounded label chips. StatusPill lays out an optional tinted icon and a one-line
 * label on a clipped, padded background. CategoryPill picks theme-aware colors for a name and
 * passes them to StatusPill.
 */
package com.solsazo.aipospm.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.ui.theme.LocalIsDarkTheme

/** Shared badge components. */

val StatusPillShape = RoundedCornerShape(6.dp)

@Composable
fun StatusPill(
    text: String,
    background: Color,
    foreground: Color,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    emphasized: Boolean = false,
) {
    // Clipping before the background makes the fill follow the rounded shape, and padding after it
    // keeps the content inset inside the fill.
    Row(
        modifier
            .clip(StatusPillShape)
            .background(background)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 3dp gap is added only together with an icon, so text-only pills have no leading
        // space.
        if (leadingIcon != null) {
            Icon(
                leadingIcon,
                null,
                Modifier.size(12.dp),
                tint = foreground,
            )
            Spacer(Modifier.width(3.dp))
        }
        // Long labels stay on one line and end in an ellipsis, and emphasized switches the weight
        // from Medium to Bold.
        Text(
            text,
            style = MaterialTheme.typography.labelSmall,
            color = foreground,
            fontWeight = if (emphasized) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Category chip. Colors derive from the category name's hash, used as a hue,
 * so each category gets a stable color; saturation and brightness follow the
 * dark or light theme.
 */
@Composable
fun CategoryPill(
    name: String,
    modifier: Modifier = Modifier,
) {
    val dark = LocalIsDarkTheme.current
    // The color pair is recomputed only when the name or the theme flag changes.
    val (bg, fg) = remember(name, dark) {
        // Masking the sign bit keeps the hash non-negative, so the hue stays in 0..359; a hash of
        // -1 masks to 2147483647, giving a hue of 127.
        val hue = ((name.hashCode() and 0x7fffffff) % 360 % 360f + 360f) % 360f
        if (dark) {
            // In the dark theme the background is dim and muted and the label is bright.
            Color.hsv(hue, 0.35f, 0.22f) to Color.hsv(hue, 0.30f, 0.97f)
        } else {
            // In the light theme the background is pale and the label is dark and saturated.
            Color.hsv(hue, 0.14f, 0.96f) to Color.hsv(hue, 0.85f, 0.34f)
        }
    }
    StatusPill(name, bg, fg, modifier)
}
