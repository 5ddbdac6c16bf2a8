/*
 * Holds the password vault's screen state. DAO flows are filtered, sorted and audited into
 * StateFlows, and each write launches a DAO call in viewModelScope. The passwords list runs
 * search, category and sort through a new search flow whenever one of them changes. It then
 * narrows the result with the compromised and reused filters, using vaultAudit, which decrypts
 * every active audited entry. loadPassword and clearSelection share one job, and trashed entries
 * older than 30 days are purged at construction.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.CategoryType
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.PasswordBreachChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the password detail shows: the entry with its password and TOTP secret decrypted. */
data class PasswordUiState(
    val passwordEntry: PasswordEntry? = null,
    val decryptedPassword: String = "",
    val decryptedTotpSecret: String = "",
)

/**
 * The opt-in is needed for flatMapLatest in passwords.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PasswordViewModel(application: Application) : AndroidViewModel(application) {

    // The vault's tables and key, also for the view model's extension files (backup, restore, import).
    internal val db = AppDatabase.getInstance(application)
    internal val passwordDao = db.passwordDao()
    internal val apiKeyDao = db.apiKeyDao()
    internal val passkeyDao = db.passkeyDao()
    internal val cryptoManager = CryptoManager()

    // Favourite passwords not in the trash, for the home screen
    val favoritePasswords = passwordDao.getFavoritePasswords()
        .map { entries -> entries.filterNot { it.isDeleted } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val categories = AppDatabase.getInstance(application).categoryDao().getAllCategories()
        .map { all -> all.filter { it.type == CategoryType.PASSWORD.name } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Callers write searchQuery and sortByName directly, and both feed the passwords pipeline.
     */
    val searchQuery = MutableStateFlow("")
    val sortByName = MutableStateFlow(false)
    internal val _selectedCategoryIdFilter = MutableStateFlow<Int?>(null)
    internal val _showCompromisedOnlyFilter = MutableStateFlow(false)
    internal val _showReusedOnlyFilter = MutableStateFlow(false)
    val selectedCategoryIdFilter: StateFlow<Int?> = _selectedCategoryIdFilter
    val showCompromisedOnlyFilter: StateFlow<Boolean> = _showCompromisedOnlyFilter
    val showReusedOnlyFilter: StateFlow<Boolean> = _showReusedOnlyFilter

    /**
     * This is a cold mapping, so vaultAudit and breachCount each collect it separately.
     */
    private val activePasswords = passwordDao.getAllPasswords().map { all -> all.filterNot { it.isDeleted } }

    // Entries excluded from the audit are neither counted nor flagged.
    val vaultAudit = activePasswords
        .map { all -> audit(all.filterNot { it.excludeFromAudit }) }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), VaultAudit())

    /**
     * breachCount gets the same audited subset as vaultAudit and reads 0 until its first value.
     */
    val breachCount = breachCountFlow(activePasswords.map { all -> all.filterNot { it.excludeFromAudit } }, this)
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    // Search, category and sort pick and order the entries; the audit filters narrow them further.
    val passwords = combine(searchQuery, _selectedCategoryIdFilter, sortByName, ::passwordsTripleCombiner)
        .flatMapLatest { triple ->
            flow { passwordSearchFlatMap(this@PasswordViewModel, this, triple) }.map { found ->
                val inCategory = passwordsCategoryFilter(found.filterNot { it.isDeleted }, triple.second)
                // A change to search, category or sort cancels the previous search flow. Sorting
                // by name compares lowercase titles, so "Alpha" comes before "beta"; otherwise
                // customOrder from reorderPasswords sets the order. The audit filters are applied
                // afterwards, so toggling one re-filters the current list without searching again.
                if (triple.third) inCategory.sortedBy { it.title.lowercase() } else inCategory.sortedBy { it.customOrder }
            }
        }
        .combine(combine(_showCompromisedOnlyFilter, _showReusedOnlyFilter, vaultAudit, ::Triple)) { list, (compromisedOnly, reusedOnly, audit) ->
            list.filter { (!compromisedOnly || it.id in audit.compromisedIds) && (!reusedOnly || it.id in audit.reusedIds) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    internal val _uiState = MutableStateFlow(PasswordUiState())
    val uiState: StateFlow<PasswordUiState> = _uiState
    private var loadJob: Job? = null

    /**
     * Decrypts each entry and leaves out any empty result, whether from failed decryption or an
     * empty password, from all three outputs. Reuse groups ids by plaintext: if ids 1 and 2 share
     * a password and id 3 is unique, reused is {1, 2} and the count is 3. The breach checker is
     * initialised on every run, before any isPasswordBreached call.
     */
    private fun audit(entries: List<PasswordEntry>): VaultAudit {
        initPasswordBreachChecker(getApplication())
        val plain = entries.associate { it.id to decryptPassword(it) }.filterValues { it.isNotEmpty() }
        val compromised = plain.filterValues { isPasswordBreached(it) }.keys
        val reused = plain.entries.groupBy({ it.value }, { it.key }).values.filter { it.size > 1 }.flatten().toSet()
        return VaultAudit(compromised, reused, plain.size)
    }

    /** The plaintext password, or "" when it cannot be decrypted. */
    fun decryptPassword(entry: PasswordEntry): String =
        try { cryptoManager.decrypt(entry.encryptedPassword, entry.iv) } catch (_: Exception) { "" }

    fun isPasswordBreached(password: String): Boolean = PasswordBreachChecker.isBreached(password)

    fun loadPassword(id: Int) {
        loadJob?.cancel()
        // Cancelling first stops an earlier id's collection from overwriting uiState. The job
        // lives until the next load or clearSelection.
        loadJob = viewModelScope.launch { passwordDao.getPasswordById(id).collect(LoadPasswordCollector(this@PasswordViewModel)) }
    }

    fun clearSelection() {
        loadJob?.cancel()
        // The cancel comes before the reset, so no later emission refills the cleared state.
        _uiState.value = PasswordUiState()
    }

    fun selectCategory(categoryId: Int?) {
        // Choosing a category turns off both audit filters, so the new category's list is not
        // narrowed by a filter left on earlier.
        setShowCompromisedOnlyFilter(false)
        setShowReusedOnlyFilter(false)
        _selectedCategoryIdFilter.value = categoryId
    }

    fun setShowCompromisedOnlyFilter(show: Boolean) { _showCompromisedOnlyFilter.value = show }

    fun setShowReusedOnlyFilter(show: Boolean) { _showReusedOnlyFilter.value = show }

    fun addPassword(entry: PasswordEntry) {
        viewModelScope.launch { passwordDao.insertPassword(entry) }
    }

    // The DAO's update leaves the icon out; it has a statement of its own.
    fun updatePassword(entry: PasswordEntry) {
        viewModelScope.launch {
            passwordDao.updatePassword(entry)
            // The icon is written after the main update in the same coroutine, so it lands on the
            // updated row.
            passwordDao.updateIcon(entry.id, entry.icon)
        }
    }

    /** Moves the entry to the trash. */
    fun deletePassword(entry: PasswordEntry) {
        // Only the id and the current time are sent, so other edits made to the passed entry are
        // not saved.
        viewModelScope.launch { passwordDao.softDeletePassword(entry.id, System.currentTimeMillis()) }
    }

    /** Encrypts the password and TOTP secret and adds the entry, or updates [existing]. */
    fun savePassword(
        existing: PasswordEntry?, title: String, username: String, password: String, url: String, notes: String,
        categoryId: Int?, totpSecret: String, isFavorite: Boolean, icon: String?,
    ) {
        val (encryptedPassword, iv) = cryptoManager.encrypt(password)
        // A blank secret becomes null, so both encryptedTotpSecret and totpIv are stored as null,
        // which removes a saved secret on edit. For example, "  " trims to "" and is dropped.
        val totp = totpSecret.trim().takeIf { it.isNotEmpty() }?.let { cryptoManager.encrypt(it) }
        // For a new entry, copy overwrites the placeholder's empty ciphertext and IV. An existing
        // entry keeps every field not named here, such as id and customOrder.
        val entry = (existing ?: PasswordEntry(title = title, username = username, encryptedPassword = "", iv = "", url = url)).copy(
            title = title, username = username, encryptedPassword = encryptedPassword, iv = iv, url = url, notes = notes,
            categoryId = categoryId, isFavorite = isFavorite, updatedAt = System.currentTimeMillis(),
            encryptedTotpSecret = totp?.first, totpIv = totp?.second, icon = icon,
        )
        if (existing == null) addPassword(entry) else updatePassword(entry)
    }

    /** Saves the list's order in customOrder. */
    fun reorderPasswords(ordered: List<PasswordEntry>) {
        // Each entry gets its list position as customOrder, one update at a time: [C, A, B] gives
        // C 0, A 1 and B 2.
        viewModelScope.launch { ordered.forEachIndexed { index, entry -> passwordDao.updateCustomOrder(entry.id, index) } }
    }

    // The trash: on start, passwords in it for more than 30 days are deleted for good.
    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the same 30-day cutoff as ApiKeyViewModel, computed in Long, and runs once on
            // IO per view model instance.
            passwordDao.purgeExpiredDeleted(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
        }
    }

    // Passwords in the trash
    val deletedPasswords = passwordDao.getDeletedPasswords()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    fun restorePassword(entry: PasswordEntry) {
        viewModelScope.launch { passwordDao.restorePassword(entry.id) }
    }

    /**
     * Restore and permanent delete use only the entry's id.
     */
    fun deletePasswordPermanently(entry: PasswordEntry) {
        viewModelScope.launch { passwordDao.deletePasswordById(entry.id) }
    }
}
