/*
 * Content-type function that returns null for any item passed to it.
 */
package com.solsazo.aipospm.ui.components

private object IconPickerNoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
