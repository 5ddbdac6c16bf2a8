/*
 * Renders one of three API key entry pieces chosen by classId: a confirmation to permanently
 * delete it, a confirmation to move it to the Trash, or a favorite star icon. Each branch emits
 * one composable and returns.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solsazo.aipospm.data.ApiKeyEntry

/** Composable content for an API key entry; [classId] selects which one is shown. */
internal class ApiKeyEntryContent(
    private val entry: ApiKeyEntry?,
    private val classId: Byte) {

  @Composable
  operator fun invoke() {
    when (classId) {
      0.toByte() -> {
        // Requires a non-null entry, since !! throws when entry is null.
        Text("Are you sure you want to permanently delete '${this.entry!!.serviceName}'? This cannot be recovered.")
        return
      }
      1.toByte() -> {
        // Unlike the other branches, this one does not require a non-null entry.
        Text("Are you sure you want to move \"${this.entry?.serviceName}\" to the Trash? You can restore it within 30 days.")
        return
      }
      else -> {
        // Every classId other than 0 and 1 lands here, and entry must be non-null.
        val isFavorite = this.entry!!.isFavorite
        val star = if (isFavorite) Icons.Filled.Star else
            Icons.Default.StarBorder
        val label = if (isFavorite) "Remove from favorites"
            else "Add to favorites"
        val color = if (isFavorite)
            MaterialTheme.colorScheme.secondary else
            MaterialTheme.colorScheme.onSurfaceVariant
        // The label names the action a tap would take, so a favorite reads "Remove from
        // favorites".
        Icon(imageVector = star, contentDescription = label, modifier =
            Modifier.size(20.dp), tint = color)
        return
      }
    }
  }
}
