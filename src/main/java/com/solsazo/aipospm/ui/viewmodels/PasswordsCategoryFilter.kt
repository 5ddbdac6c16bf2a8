package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.PasswordEntry

/**
 * Filters passwords by category membership when a category filter is set.
 */
internal suspend fun passwordsCategoryFilter(
    passwords: List<PasswordEntry>,
    categoryFilter: Int?,
): List<PasswordEntry> = if (categoryFilter == null) passwords
                         else passwords.filter { it.categoryId == categoryFilter }
