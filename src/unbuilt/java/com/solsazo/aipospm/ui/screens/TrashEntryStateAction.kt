/*
 * Implements a zero-argument function object in which classId picks one of nine branches over two
 * untyped slots, entry and passwordToDeletePermanentlyDelegate. The branches store a selection in
 * a MutableState, set a category filter, delete permanently through a view model, or pass an entry
 * id to a callback. Which slot holds the view model or the value differs by branch, so callers
 * must pair the arguments with the matching classId, or invoke throws ClassCastException.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.runtime.MutableState
import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.components.VaultIconCategory
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

class TrashEntryStateAction(
    private val entry            : Any,
    private val passwordToDeletePermanentlyDelegate: Any,
    private val classId         : Byte,
) : () -> Any{
    /**
     * Takes the delegate first and the PasswordEntry second, then swaps them into the primary
     * constructor's order.
     */
    constructor(
        passwordToDeletePermanentlyDelegate: Any,
        entry: PasswordEntry,
        classId: Byte,
    ) : this(entry as Any, passwordToDeletePermanentlyDelegate, classId)

    override fun invoke() : Any{
        // Several merged actions share this class; classId selects the one to run
        val passwordEntry = entry
        val delegate = passwordToDeletePermanentlyDelegate
        val unit = Unit
        return when(classId){
            0.toByte() -> {
                // Only MutableState itself is checked at run time; the generic element type is
                // unchecked, so a state of another element type is not caught by this cast.
                delegate as MutableState<PasswordEntry?>
                passwordEntry as PasswordEntry
                delegate.value = passwordEntry
                unit
            }
            1.toByte() -> {
                delegate as MutableState<VaultIconCategory?>
                passwordEntry as VaultIconCategory
                delegate.value = passwordEntry
                unit
            }
            // Ids 2 to 5 reverse the roles: entry holds the view model or callback, and the
            // delegate slot holds the Category or ApiKeyEntry.
            2.toByte() -> {
                passwordEntry as ApiKeyViewModel
                delegate as Category
                passwordEntry._selectedCategoryIdFilter.value = delegate.id
                unit
            }
            3.toByte() -> {
                passwordEntry as ApiKeyViewModel
                delegate as ApiKeyEntry
                passwordEntry.deleteApiKeyPermanently(delegate)
                unit
            }
            4.toByte() -> {
                passwordEntry as (Int) -> Unit
                delegate as ApiKeyEntry
                passwordEntry.invoke(delegate.id)
                unit
            }
            5.toByte() -> {
                passwordEntry as PasswordViewModel
                delegate as Category
                // Id 5 clears the compromised and reused filters through their setters and sets
                // the category filter to the category's id. It then also writes false directly to
                // both filter values.
                passwordEntry.setShowCompromisedOnlyFilter(false)
                passwordEntry.setShowReusedOnlyFilter(false)
                passwordEntry._selectedCategoryIdFilter.value = delegate.id
                passwordEntry._showCompromisedOnlyFilter.value = false
                passwordEntry._showReusedOnlyFilter.value = false
                unit
            }
            6.toByte() -> {
                delegate as PasswordViewModel
                passwordEntry as PasswordEntry
                delegate.deletePasswordPermanently(passwordEntry)
                unit
            }
            7.toByte() -> {
                // Id 7 passes the password entry's id to the callback; for example, an entry with
                // id 42 calls the function with 42.
                delegate as (Int) -> Unit
                passwordEntry as PasswordEntry
                delegate.invoke(passwordEntry.id)
                unit
            }
            else -> {
                // Every other classId, meaning 8 and above or any negative byte, stores the API
                // key entry as the selection.
                delegate as MutableState<ApiKeyEntry?>
                passwordEntry as ApiKeyEntry
                delegate.value = passwordEntry
                unit
            }
        }
    }
}
