package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import android.net.Uri
import com.solsazo.aipospm.security.CsvImportMapper
import com.solsazo.aipospm.security.CsvParser
import com.solsazo.aipospm.security.PlaintextImportEntry

internal suspend fun PasswordViewModel.parseImportEntries(uri: Uri): List<PlaintextImportEntry> {
    // openInputStream returns null when the URI cannot be opened, which becomes an exception. use
    // closes the stream after mapping.
    val result = getApplication<Application>().contentResolver.openInputStream(uri)?.use { input ->
        val rows = CsvParser.parse(input)
        CsvImportMapper.map(rows)
    } ?: throw IllegalStateException("Could not open the selected CSV file.")
    return result
}
