package com.solsazo.aipospm.ui.viewmodels

import com.solsazo.aipospm.data.PasswordEntry
import kotlinx.coroutines.flow.emitAll

/**
 * Emits the DAO Flow chosen by the search query of a Triple of (searchQuery, categoryFilter, sortByName).
 * Routes to getAllPasswords (blank query) or searchPasswords (with query).
 */
internal suspend fun passwordSearchFlatMap(
    vm: PasswordViewModel,
    collector: kotlinx.coroutines.flow.FlowCollector<List<PasswordEntry>>,
    triple: Triple<String, Int?, Boolean>,
) {
    val query = triple.first
    // A whitespace-only query counts as blank and lists every entry; the triple's category filter
    // and sort flag are not used here.
    val rawFlow = if (query.isBlank()) vm.passwordDao.getAllPasswords()
                  else vm.passwordDao.searchPasswords(query)
    collector.emitAll(rawFlow)
}
