package com.solsazo.aipospm.host

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * The device's part of a document picker (CreateDocument / OpenDocument): the next picker intent the
 * activity starts is answered with a file: Uri of [path] (for CreateDocument, the file to write).
 */
object DocumentPickerHost {
    var path: String? = null

    /** Answers a picker the activity has started, if a file is waiting. */
    fun answer(activity: Activity) {
        val file = path ?: return
        val shadow = shadowOf(activity)
        val started = shadow.peekNextStartedActivityForResult() ?: return
        if (started.intent.action !in listOf(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT)) return
        shadow.nextStartedActivityForResult
        path = null
        val document = File(file).absoluteFile.apply { parentFile?.mkdirs() }
        val uri = Uri.fromFile(document)
        // Robolectric's descriptor-backed output stream cannot close on Java 17: write the file directly.
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(document) }
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
