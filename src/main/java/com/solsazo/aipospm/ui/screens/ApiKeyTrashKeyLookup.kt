package com.solsazo.aipospm.ui.screens

import com.solsazo.aipospm.data.ApiKeyEntry

// Index-based key lookup for the deleted-API-keys list.
class ApiKeyTrashKeyLookup(
    private val key: (ApiKeyEntry) -> Any,
    private val items: List<ApiKeyEntry>
) : (Int) -> Any {
    /**
     * Maps a list position to its entry's key; index must be in range.
     */
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
