package com.solsazo.aipospm.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, shared by the vault app, the autofill service and the credential provider.
 */
class VaultPreferencesManager(context: Context) {
    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("vault_preferences", Context.MODE_PRIVATE)
}
