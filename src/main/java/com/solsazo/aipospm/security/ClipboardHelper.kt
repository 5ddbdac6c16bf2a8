package com.solsazo.aipospm.security

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle

object ClipboardHelper {
    /** ClipDescription.EXTRA_IS_SENSITIVE (API 33); older systems ignore it. */
    private const val EXTRA_IS_SENSITIVE = "android.content.extra.IS_SENSITIVE"

    /**
     * Copies [text] under [label], marked sensitive so the system hides it in its clipboard
     * preview, and clears the clipboard after [clearAfterMillis] if the clip is still this one.
     */
    fun copyAndScheduleClear(
        context: Context,
        label: String,
        text: String?,
        isSensitive: Boolean = true,
        clearAfterMillis: Long = 30_000L,
    ) {
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
        val clip = ClipData.newPlainText(label, text)
        if (isSensitive) {
            clip.description.extras = PersistableBundle().apply { putBoolean(EXTRA_IS_SENSITIVE, true) }
        }
        clipboard.setPrimaryClip(clip)
        Handler(Looper.getMainLooper()).postDelayed({
            val current = clipboard.primaryClip
            if (current != null && current.description.label == label &&
                current.itemCount > 0 && current.getItemAt(0).text?.toString() == text
            ) {
                clipboard.clearPrimaryClip()
            }
        }, clearAfterMillis)
    }
}
