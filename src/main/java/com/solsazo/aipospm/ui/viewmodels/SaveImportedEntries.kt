/*
 * Writes encrypted import entries to the database, resolving each entry's category name to an id
 * first. Existing categories are loaded once and indexed by lowercased name. A name not yet
 * present is inserted and added to that index, so later entries with the same name in any letter
 * case reuse it instead of creating a duplicate. A null or blank name gives no category. Password
 * rows are collected and inserted with a single insertPasswords call at the end.
 */
package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasswordEntry

internal suspend fun PasswordViewModel.saveImportedEntries(encryptedEntries: List<EncryptedImportEntry>) {
    val categories = db.categoryDao().getAllCategoriesSync()
    // Categories are matched case-insensitively; missing ones are created on the fly.
    val categoriesByName = categories.associateBy { it.name.lowercase() }.toMutableMap()
    val passwordsToInsert = mutableListOf<PasswordEntry>()

    encryptedEntries.forEach { entry ->
        val categoryName = entry.categoryName?.trim()
        val categoryId = if (categoryName.isNullOrEmpty()) {
            null
        } else {
            // Example: with an existing category "Work", an entry naming " work " trims to "work"
            // and reuses that category's id.
            categoriesByName[categoryName.lowercase()]?.id
                ?: db.categoryDao().insertCategory(Category(name = categoryName)).toInt().also { newCategoryId ->
                    categoriesByName[categoryName.lowercase()] = Category(id = newCategoryId, name = categoryName)
                }
        }
        passwordsToInsert += PasswordEntry(
            title = entry.title,
            username = entry.username,
            encryptedPassword = entry.encPw,
            iv = entry.iv,
            url = entry.url,
            notes = entry.notes,
            categoryId = categoryId,
            isFavorite = entry.isFavorite,
            encryptedTotpSecret = entry.encTotp,
            totpIv = entry.totpIv
        )
    }

    passwordDao.insertPasswords(passwordsToInsert)
}
