package com.solsazo.aipospm.ui.components

/** The icon picker's browse categories. */
enum class VaultIconCategory { GENERAL, SOCIAL, FINANCE, WORK }
