package com.solsazo.aipospm.autofill

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasswordEntry

// Which stable key a lazy-list item exposes.
private enum class VaultItemKey { PASSWORD_ID, API_KEY_ID, NONE }

// Maps a lazy-list index to the item's key, or null when the item has none.
private class VaultPickerItems(
    private val filtered: List<*>,
    private val keyKind: VaultItemKey,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (keyKind) {
        // The list must hold PasswordEntry here. Any other element throws ClassCastException.
        VaultItemKey.PASSWORD_ID -> (filtered[index] as PasswordEntry).id
        VaultItemKey.API_KEY_ID -> (filtered[index] as ApiKeyEntry).id
        VaultItemKey.NONE -> {
            // The element is still read, so an out-of-range index throws as in the other branches.
            filtered[index]
            null
        }
    }
}
