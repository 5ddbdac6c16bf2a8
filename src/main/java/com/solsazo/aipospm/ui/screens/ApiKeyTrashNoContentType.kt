/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.solsazo.aipospm.ui.screens

object ApiKeyTrashNoContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? {
        return null
    }
}
