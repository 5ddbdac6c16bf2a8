package com.solsazo.aipospm.autofill

import android.content.Context
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.CryptoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AutofillSaveHelper {
    /**
     * Stores a new entry with the password encrypted. Its url is the site's domain, else
     * "package:<app>" as the service's save request writes it.
     */
    suspend fun saveFromAutofillInput(
        context: Context,
        database: AppDatabase,
        title: String,
        username: String,
        password: String,
        domain: String?,
        packageName: String?,
    ) = withContext(Dispatchers.IO) {
        val (encryptedPassword, iv) = CryptoManager().encrypt(password)
        val url = domain?.takeIf { it.isNotBlank() } ?: packageName?.let { "package:$it" }.orEmpty()
        database.passwordDao().insertPassword(
            PasswordEntry(title = title, username = username, encryptedPassword = encryptedPassword, iv = iv, url = url)
        )
    }
}
