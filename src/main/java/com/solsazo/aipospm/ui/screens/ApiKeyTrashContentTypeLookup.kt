/*
 * Turns a per-entry content-type function into an index lookup by reading the entry at that
 * position in items.
 */
package com.solsazo.aipospm.ui.screens

import com.solsazo.aipospm.data.ApiKeyEntry

class ApiKeyTrashContentTypeLookup(
    private val contentType: (ApiKeyEntry) -> Any?,
    private val items: List<ApiKeyEntry>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
