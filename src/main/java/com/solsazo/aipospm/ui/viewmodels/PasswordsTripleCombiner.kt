package com.solsazo.aipospm.ui.viewmodels

/**
 * Combines the three inputs (search, category filter, sort) into
 * a Triple for further processing.
 */
internal suspend fun passwordsTripleCombiner(
    searchQuery: String,
    categoryFilter: Int?,
    sortByName: Boolean,
): Triple<String, Int?, Boolean> = Triple(searchQuery, categoryFilter, sortByName)
