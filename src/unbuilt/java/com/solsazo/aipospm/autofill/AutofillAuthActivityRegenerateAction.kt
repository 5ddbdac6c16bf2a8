/*
 * Writes a new random password into passwordState from the current length and symbol setting, for
 * use as a click handler. The constructor used fixes mode. The form taking the Boolean state first
 * sets mode 0, which flips the symbol setting before generating, so the new password follows the
 * toggled value. The form taking the length state first sets mode 1 and only regenerates.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import com.solsazo.aipospm.ui.viewmodels.PasswordGeneratorViewModel
import com.google.crypto.tink.`Registry$1`

/**
 * Regenerates the suggested password from the current length and [includeSymbolsState].
 * The form built with the boolean state first also flips that state before regenerating.
 */
class AutofillAuthActivityRegenerateAction : () -> Unit {
    /**
     * Set only by the constructors, to 0 or 1; invoke treats any value other than 0 as the plain
     * regenerate path.
     */
    val mode: Byte
    val includeSymbolsState: MutableState<Boolean>
    val lengthState: ParcelableSnapshotMutableIntState
    val passwordState: MutableState<String>

    constructor(
        includeSymbolsState: MutableState<Boolean>,
        lengthState: ParcelableSnapshotMutableIntState,
        passwordState: MutableState<String>,
    ) {
        mode = 0
        this.includeSymbolsState = includeSymbolsState
        this.lengthState = lengthState
        this.passwordState = passwordState
    }

    override fun invoke() {
        when (mode.toInt()) {
            0 -> {
                // The toggle is written first so the generation call below reads the new value:
                // false becomes true, and the password is then built with symbols.
                includeSymbolsState.value = !includeSymbolsState.value
                PasswordGeneratorViewModel.SECURE_RANDOM
                passwordState.value = `Registry$1`.`generateRandomPassword$default`(
                    lengthState.intValue, 14, includeSymbolsState.value
                )
            }
            else -> {
                PasswordGeneratorViewModel.SECURE_RANDOM
                passwordState.value = `Registry$1`.`generateRandomPassword$default`(
                    lengthState.intValue, 14, includeSymbolsState.value
                )
            }
        }
    }

    constructor(
        lengthState: ParcelableSnapshotMutableIntState,
        includeSymbolsState: MutableState<Boolean>,
        passwordState: MutableState<String>,
    ) {
        mode = 1
        this.lengthState = lengthState
        this.includeSymbolsState = includeSymbolsState
        this.passwordState = passwordState
    }
}
