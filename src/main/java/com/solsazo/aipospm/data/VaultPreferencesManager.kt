/*
 * Keeps five app settings in one private SharedPreferences file, each exposed as a property. The
 * getter reads the stored value with a default, and the setter writes it back with apply(), which
 * saves in the background. No value is cached in this class, so every read goes to prefs.
 */
package com.solsazo.aipospm.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, shared by the vault app, the autofill service and the credential provider.
 */
class VaultPreferencesManager(context: Context) {
    /**
     * applicationContext keeps a long-lived manager from holding on to an Activity.
     */
    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("vault_preferences", Context.MODE_PRIVATE)

    /**
     * Stored by enum name; a missing, removed or renamed name falls back to SYSTEM.
     */
    var themeMode: AppThemeMode
        get() = AppThemeMode.entries.firstOrNull { it.name == prefs.getString(KEY_THEME_MODE, null) } ?: AppThemeMode.SYSTEM
        set(value) = prefs.edit().putString(KEY_THEME_MODE, value.name).apply()

    var dynamicColorEnabled: Boolean
        get() = prefs.getBoolean(KEY_DYNAMIC_COLOR, true)
        set(value) = prefs.edit().putBoolean(KEY_DYNAMIC_COLOR, value).apply()

    var biometricEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC, false)
        set(value) = prefs.edit().putBoolean(KEY_BIOMETRIC, value).apply()

    var screenSecurityEnabled: Boolean
        get() = prefs.getBoolean(KEY_SCREEN_SECURITY, true)
        set(value) = prefs.edit().putBoolean(KEY_SCREEN_SECURITY, value).apply()

    /** Read by the autofill service before it asks to save typed credentials. */
    var autofillSavePromptEnabled: Boolean
        get() = prefs.getBoolean(KEY_AUTOFILL_SAVE_PROMPT, true)
        set(value) = prefs.edit().putBoolean(KEY_AUTOFILL_SAVE_PROMPT, value).apply()

    /**
     * These strings are the stored keys; renaming one makes its setting read as the default again.
     */
    companion object {
        const val KEY_THEME_MODE = "theme_mode"
        const val KEY_DYNAMIC_COLOR = "dynamic_color_enabled"
        const val KEY_BIOMETRIC = "biometric_enabled"
        const val KEY_SCREEN_SECURITY = "screen_security_enabled"
        const val KEY_AUTOFILL_SAVE_PROMPT = "autofill_save_prompt_enabled"
    }
}
