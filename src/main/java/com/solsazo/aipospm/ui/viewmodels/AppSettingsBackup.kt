/*
 * Holds a set of app settings for backup, with every field nullable and defaulting to null so that
 * any setting can be absent.
 */
package com.solsazo.aipospm.ui.viewmodels

data class AppSettingsBackup(
    val autoLockTimeout: Int? = null,
    val screenSecurityEnabled: Boolean? = null,
    val biometricEnabled: Boolean? = null,
    val passwordSortOption: String? = null,
    val passwordPinFavorites: Boolean? = null,
    val apiKeySortOption: String? = null,
    val apiKeyPinFavorites: Boolean? = null,
    val swipeToDeleteEnabled: Boolean? = null,
    val autofillSavePromptEnabled: Boolean? = null,
    val themeMode: String? = null,
    val dynamicColorEnabled: Boolean? = null
)
