/*
 * Shows a passkey delete or move-to-Trash confirmation, using the relying party id wherever a name
 * is blank.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import com.solsazo.aipospm.data.PasskeyEntry

/** Confirmation text for a passkey entry; blank names fall back to the relying party id. */
internal class PasskeyConfirmText(private val entry: PasskeyEntry,
    private val classId: Byte) {

  @Composable
  operator fun invoke() {
    when (classId) {
      0.toByte() -> {
        Text("Are you sure you want to permanently delete the passkey for '${this.entry.rpName.ifBlank{ this.entry.rpId }}'? This cannot be recovered.")
        return
      }
      else -> {
        // The user name also falls back to rpId, so with both names blank the text shows rpId
        // twice.
        Text("Move the passkey for \"${this.entry.rpName.ifBlank{ this.entry.rpId }}\" (${this.entry.userName.ifBlank{ this.entry.rpId }}) to Trash? You can restore it within 30 days.")
        return
      }
    }
  }
}
