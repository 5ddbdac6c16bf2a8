/*
 * Zero-argument action keyed by classId: id 0 calls the stored Int callback with offset and
 * returns Unit, while any other id treats the buffer of target as a TextLayoutResult and returns
 * the index of the line holding offset.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.GapBuffer

class AutofillAuthActivityLambda36(
    private val target: Any?,
    private val offset: Int,
    private val classId: Byte
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0.toByte() -> {
                @Suppress("UNCHECKED_CAST")
                val fn = target as (Int) -> Unit
                fn(offset)
                Unit
            }

            else -> {
                val buf = target as GapBuffer
                val r = buf.`buffer` as TextLayoutResult
                r.multiParagraph.getLineForOffset(offset)
            }
        }
    }
}
