package com.solsazo.aipospm.autofill

import androidx.compose.runtime.MutableState
import com.solsazo.aipospm.data.PasswordEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads all active passwords when authenticated and no target entry is given.
 */
internal class LoadAllPasswordsAction(
    private val targetEntryId: Int,
    private val isAuthenticated: MutableState<Boolean>,
    private val activity: AutofillAuthActivity,
    private val allPasswords: MutableState<List<PasswordEntry>>
) {
    /**
     * Reads the passwords on the IO dispatcher and publishes them on the main dispatcher.
     */
    suspend fun loadIfAuthenticated() {
        // -1 means no target entry. With a target, the list is never loaded here, and an
        // unauthenticated call leaves it unchanged.
        if (isAuthenticated.value && targetEntryId == -1) {
            withContext(Dispatchers.IO) {
                val passwords = activity.database.passwordDao().getActivePasswordsList()
                // The query runs on IO, but the state is assigned only on the main dispatcher.
                withContext(Dispatchers.Main) {
                    allPasswords.value = passwords
                }
            }
        }
    }
}
