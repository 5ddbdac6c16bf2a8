package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.MutableState
import com.solsazo.aipospm.data.PasskeyEntry

/**
 * classId only tells merged actions apart. Every value, including unknown ones, stores the same
 * passkey in the delegate.
 */
class TrashPasskeyStateAction(
    private val entry             : PasskeyEntry,
    private val passkeyToDeletePermanentlyDelegate            : MutableState<PasskeyEntry?>,
    private val classId          : Byte,
) : () -> Any{
    override fun invoke() : Any{
        // Both merged actions select the passkey for permanent deletion
        val passkeyEntry = entry
        val delegate = passkeyToDeletePermanentlyDelegate
        val unit = Unit
        return when(classId){
            0.toByte() -> {
                delegate.value = passkeyEntry
                unit
            }
            else -> {
                delegate.value = passkeyEntry
                unit
            }
        }
    }
}
