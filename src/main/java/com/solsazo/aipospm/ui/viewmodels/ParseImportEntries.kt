/*
 * Reads the file behind a content URI and turns it into plaintext import entries. When
 * detectFormat recognises Bitwarden JSON, the Bitwarden mapper is used; otherwise the text is
 * parsed as CSV rows for CsvImportMapper. A URI that cannot be opened raises
 * IllegalStateException.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import android.net.Uri
import com.solsazo.aipospm.security.BitwardenImportMapper
import com.solsazo.aipospm.security.CsvImportMapper
import com.solsazo.aipospm.security.CsvParser
import com.solsazo.aipospm.security.PlaintextImportEntry
import com.solsazo.aipospm.security.VaultImportFormat

internal suspend fun PasswordViewModel.parseImportEntries(uri: Uri): List<PlaintextImportEntry> {
    return getApplication<Application>().contentResolver.openInputStream(uri)?.use { input ->
        // A Bitwarden JSON export is told apart from a CSV file by its text.
        val text = input.readBytes().toString(Charsets.UTF_8)
        if (BitwardenImportMapper.detectFormat(text) == VaultImportFormat.BITWARDEN_JSON) {
            BitwardenImportMapper.map(text)
        } else {
            // The decoded text is wrapped back into a stream because CsvParser reads from an input
            // stream.
            val rows = CsvParser.parse(text.byteInputStream())
            CsvImportMapper.map(rows)
        }
    } ?: throw IllegalStateException("Could not open the selected CSV file.")
}
