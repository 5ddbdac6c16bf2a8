package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasskeyEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The StateFlows start at an empty list or zero until the DAO emits, and stop collecting as soon
 * as no subscriber remains.
 */
class PasskeyViewModel(application: Application) : AndroidViewModel(application) {

    internal val passkeyDao = AppDatabase.getInstance(application).passkeyDao()

    init {
        // One-shot background purge: permanently delete any passkeys that have been
        // in the Recycle Bin for more than 30 days.
        viewModelScope.launch(Dispatchers.IO) {
            // The Long literal keeps the product from overflowing Int: 30 days is 2,592,000,000
            // ms, above Int's maximum of 2,147,483,647.
            val thirtyDaysAgo = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000)
            passkeyDao.purgeExpiredDeleted(thirtyDaysAgo)
        }
    }

    // Passkeys not in the Recycle Bin
    val passkeys = passkeyDao.getAllPasskeys()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // Number of passkeys not in the Recycle Bin
    val passkeyCount = passkeyDao.getPasskeyCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    // Passkeys in the Recycle Bin
    val deletedPasskeys = passkeyDao.getDeletedPasskeys()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    // Number of passkeys in the Recycle Bin
    val deletedPasskeyCount = passkeyDao.getDeletedPasskeyCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    /**
     * Soft-deletes a single passkey, moving it to the Recycle Bin.
     */
    fun deletePasskey(entry: PasskeyEntry) {
        viewModelScope.launch {
            // Only entry.id is passed, so the entry's other fields are ignored.
            passkeyDao.softDeletePasskey(entry.id, System.currentTimeMillis())
        }
    }

    /** Takes a passkey out of the Recycle Bin. */
    fun restorePasskey(entry: PasskeyEntry) {
        viewModelScope.launch { passkeyDao.restorePasskey(entry.id) }
    }

    /** Deletes a passkey for good. */
    fun deletePasskeyPermanently(entry: PasskeyEntry) {
        viewModelScope.launch { passkeyDao.deletePasskeyById(entry.id) }
    }
}
