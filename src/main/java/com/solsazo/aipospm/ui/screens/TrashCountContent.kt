/*
 * Renders text or a badge built from count, chosen by classId.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable content built around a count; [classId] selects which one is shown. */
internal class TrashCountContent(
    private val count: Int,
    private val classId: Byte) {

  @Composable
  operator fun invoke() {
    when (classId) {
      0.toByte() -> {
        DaysRemainingBadge(count)
        return
      }
      1.toByte() -> {
        // The count is shown as a number of characters.
        Text("$count chars")
        return
      }
      else -> {
        // Any classId other than 0 and 1 shows the empty-trash warning.
        Text("All $count items in the trash will be permanently deleted. This action cannot be undone.")
        return
      }
    }
  }
}
