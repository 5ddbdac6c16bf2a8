/*
 * Puts password entries and API key entries behind one sealed type, so a favorites list can show
 * both through a shared id, title and subtitle; isPassword tells callers which subtype holds the
 * entry.
 */
package com.solsazo.aipospm.ui.screens

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.PasswordEntry

/**
 * Represents a favorite item from either passwords or API keys.
 */
internal sealed interface FavoriteItem {
    val id: Int
    val title: String
    val subtitle: String
    val isPassword: Boolean

    data class Password(val entry: PasswordEntry) : FavoriteItem {
        override val id = entry.id
        override val title = entry.title
        override val subtitle = entry.username
        override val isPassword = true
    }

    data class ApiKey(val entry: ApiKeyEntry) : FavoriteItem {
        override val id = entry.id
        override val title = entry.serviceName
        override val subtitle = "API Key"
        override val isPassword = false
    }
}
