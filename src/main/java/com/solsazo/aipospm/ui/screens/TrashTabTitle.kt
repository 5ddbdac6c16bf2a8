package com.solsazo.aipospm.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

/** Trash tab title with the item count; bold while its tab is the selected one. */
internal class TrashTabTitle(
    private val itemsState: State<List<*>>,
    private val selectedTab: MutableIntState,
    private val tabIndex: Byte) {

  @Composable
  operator fun invoke() {
    // 0 is passwords and 1 is API keys. Anything else is passkeys,
    // which is bold at index 2.
    when (tabIndex) {
      0.toByte() -> {
        // Reading both states during composition makes the title recompose when the list size or
        // the selected tab changes.
        Text(text = "Passwords (${this.itemsState.value.size})", fontWeight
            = if (this.selectedTab.intValue == 0) FontWeight.Bold else
            FontWeight.Normal)
        return
      }
      1.toByte() -> {
        Text(text = "API Keys (${this.itemsState.value.size})",
            fontWeight = if (this.selectedTab.intValue == 1) FontWeight
            .Bold else FontWeight.Normal)
        return
      }
      else -> {
        Text(text = "Passkeys (${this.itemsState.value.size})",
            fontWeight = if (this.selectedTab.intValue == 2) FontWeight
            .Bold else FontWeight.Normal)
        return
      }
    }
  }
}
