package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.MutableState
import com.solsazo.aipospm.data.PasskeyEntry

/**
 * classId only tells merged actions apart. Every value, including unknown ones, stores the same
 * passkey in passkeyToDelete.
 */
class TrashPasskeyStateAction(
    private val entry             : PasskeyEntry,
    private val passkeyToDelete            : MutableState<PasskeyEntry?>,
    private val classId          : Byte,
) : () -> Any{
    override fun invoke() : Any{
        // Both merged actions select the passkey for permanent deletion
        return when(classId){
            0.toByte() -> {
                passkeyToDelete.value = entry
                Unit
            }
            else -> {
                passkeyToDelete.value = entry
                Unit
            }
        }
    }
}
