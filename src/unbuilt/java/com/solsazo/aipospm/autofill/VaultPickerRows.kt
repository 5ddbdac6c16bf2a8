/*
 * Draws one credential row for each index of the filtered password list, tracking through Compose
 * change flags whether a row can be skipped. Each click handler is remembered per row, so it is
 * kept across recompositions until the entry or the callback changes.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.solsazo.aipospm.data.PasswordEntry

// Lazy-list item content for the vault picker: one credential row per entry.
private class VaultPickerRows(
    private val activity: AutofillAuthActivity,
    private val filtered: List<PasswordEntry>,
    private val highlighted: Boolean,
    private val onCredentialSelected: (PasswordEntry) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(items: LazyItemScope, index: Int, composer0: Composer, combined: Int) {
        var composer = composer0
        var combined = combined
        // Bits 0x6 record whether the item scope changed: 0x4 for changed, 0x2 for the same.
        if (combined and 0x6 == 0)
            combined = combined or if (composer.changed(items)) 0x4 else 0x2
        // Bits 0x30 do the same for the index: 0x20 if it changed, 0x10 if not.
        if (combined and 0x30 == 0) combined = combined or if (composer.changed(index)) 0x20 else 0x10
        // When neither the scope nor the index changed (0x2 | 0x10) and bit 0x80 is set, the
        // masked bits equal 0x92, and the row asks to be skipped.
        if (composer.shouldExecute(combined and 0x1, combined and 0x93 != 0x92)) {
            // The two branches differ only in isPasswordTab and their group key, so a change of
            // highlighted swaps in a separate group with its own remembered lambda.
            when (highlighted) {
                true ->
                    run {
                        val entry = filtered[index]
                        composer.startReplaceGroup(173819863)
                        val t0 = composer.changed(onCredentialSelected) or composer.changed(entry)
                        val value = composer.rememberedValue()
                        // A new lambda is built and stored only on first use (Composer.Empty) or
                        // when the callback or entry changed; otherwise the stored one is reused.
                        val it0 =
                            if (t0 || value === Composer.Empty) {
                                {
                                    onCredentialSelected(entry)
                                }
                                .also { composer.updateRememberedValue(it) }
                            } else value
                        activity
                            .CredentialSheetRow(
                                entry = entry,
                                isPasswordTab = true,
                                onClick = it0 as Function0<Unit>,
                                composer = composer,
                                0x30,
                            )
                        // Must pair with startReplaceGroup above, or the composer's group
                        // structure is left unbalanced.
                        composer.endReplaceGroup()
                    }
                false ->
                    run {
                        val entry = filtered[index]
                        composer.startReplaceGroup(-1138922634)
                        val t1 = composer.changed(onCredentialSelected) or composer.changed(entry)
                        val value0 = composer.rememberedValue()
                        // Same remember rule as the highlighted branch, kept in this branch's own
                        // group.
                        val it0 =
                            if (t1 || value0 === Composer.Empty) {
                                {
                                    onCredentialSelected(entry)
                                }
                                .also { composer.updateRememberedValue(it) }
                            } else value0
                        activity
                            .CredentialSheetRow(
                                entry = entry,
                                isPasswordTab = false,
                                onClick = it0 as Function0<Unit>,
                                composer = composer,
                                0x30,
                            )
                        composer.endReplaceGroup()
                    }
            }
        } else composer.skipToGroupEnd()
    }
}
