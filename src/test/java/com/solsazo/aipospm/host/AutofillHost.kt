package com.solsazo.aipospm.host

import android.app.Activity
import android.app.assist.AssistStructure
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.CancellationSignal
import android.os.ICancellationSignal
import android.os.Looper
import android.service.autofill.AutofillService
import android.service.autofill.Dataset
import android.service.autofill.FillCallback
import android.service.autofill.FillContext
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.IFillCallback
import android.service.autofill.ISaveCallback
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import android.view.inputmethod.InlineSuggestionsRequest
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.inline.InlinePresentationSpec
import androidx.autofill.inline.UiVersions
import androidx.autofill.inline.v1.InlineSuggestionUi
import org.robolectric.Shadows.shadowOf

/**
 * The framework's part of autofill, done by hand. Hidden framework API (constructors, getters)
 * is public in android-all, which this project compiles against; only SaveCallback's
 * package-private constructor needs reflection.
 */
object AutofillHost {
    /**
     * Same constructor ActivityThread uses for an autofill request: (activity, forAutoFill=true, flags).
     * [appPackage] stands for the app the form belongs to (a browser, or another app).
     */
    fun structureOf(activity: Activity, appPackage: String? = null): AssistStructure =
        AssistStructure(activity, true, 0).apply {
            activityComponent = appPackage?.let { ComponentName(it, "$it.MainActivity") } ?: activity.componentName
        }

    /** A keyboard's inline request: one v1 style, up to [max] chips. */
    fun inlineRequest(max: Int = 5): InlineSuggestionsRequest {
        val style = UiVersions.newStylesBuilder().addStyle(InlineSuggestionUi.newStyleBuilder().build()).build()
        val spec = InlinePresentationSpec.Builder(Size(100, 40), Size(600, 120)).setStyle(style).build()
        return InlineSuggestionsRequest.Builder(listOf(spec)).setMaxSuggestionCount(max).build()
    }

    fun fillRequest(structure: AssistStructure, focused: AutofillId, inline: InlineSuggestionsRequest? = null): FillRequest =
        FillRequest(1, arrayListOf(FillContext(1, structure, focused)), arrayListOf(), null, 0, inline, null)

    fun saveRequest(structure: AssistStructure): SaveRequest =
        SaveRequest(arrayListOf(FillContext(1, structure, structure.getWindowNodeAt(0).rootViewNode.autofillId!!)), null, null)

    class FillOutcome { var response: FillResponse? = null; var failure: CharSequence? = null; @Volatile var called = false }

    /** Sends the request and waits for the service's answer (it answers from a background thread). */
    fun fill(service: AutofillService, request: FillRequest): FillOutcome {
        val out = FillOutcome()
        val cb = FillCallback(object : IFillCallback.Stub() {
            override fun onCancellable(cancellation: ICancellationSignal?) {}
            override fun onSuccess(response: FillResponse?) { out.response = response; out.called = true }
            override fun onFailure(requestId: Int, message: CharSequence?) { out.failure = message; out.called = true }
        }, request.id)
        service.onFillRequest(request, CancellationSignal(), cb)
        until { out.called }
        return out
    }

    class SaveOutcome { @Volatile var done = false; var ok = false; var failure: CharSequence? = null }

    fun save(service: AutofillService, request: SaveRequest): SaveOutcome {
        val out = SaveOutcome()
        val stub = object : ISaveCallback.Stub() {
            override fun onSuccess(intentSender: IntentSender?) { out.ok = true; out.done = true }
            override fun onFailure(message: CharSequence?) { out.failure = message; out.done = true }
        }
        val ctor = SaveCallback::class.java.getDeclaredConstructor(ISaveCallback::class.java).apply { isAccessible = true }
        service.onSaveRequest(request, ctor.newInstance(stub))
        until { out.done }
        return out
    }

    /** FillResponse.getDatasets() / Dataset.getFieldIds() / getFieldValues() are @hide but public in android-all. */
    fun datasets(r: FillResponse?): List<Dataset> = r?.datasets ?: emptyList()
    fun values(d: Dataset): Map<AutofillId, AutofillValue?> = d.fieldIds!!.zip(d.fieldValues!!).toMap()

    /** What the user sees of a dataset: the dropdown row's texts, and the inline chip's title and subtitle. */
    fun texts(context: Context, d: Dataset): String {
        val shown = ArrayList<String>()
        fun walk(v: View) { if (v is TextView && v.text.isNotBlank()) shown += v.text.toString(); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        d.getFieldPresentation(0)?.let { walk(it.apply(context, FrameLayout(context))) }
        val chip = d.getFieldInlinePresentation(0)?.let { InlineSuggestionUi.fromSlice(it.slice) }
        return shown.joinToString(" / ") + (chip?.let { " [chip: ${listOfNotNull(it.title, it.subtitle).joinToString(" / ").ifEmpty { "icon" }}]" } ?: "")
    }

    /**
     * What the framework does when the user picks a locked dataset: starts its IntentSender with the
     * request's structure added (Robolectric drops the fill-in intent, so it is added here).
     * Returns the intent that reaches the activity.
     */
    fun authIntent(form: Activity, d: Dataset, structure: AssistStructure): Intent {
        form.startIntentSenderForResult(d.authentication, 1, null, 0, 0, 0)
        return shadowOf(form).nextStartedActivityForResult.intent.putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, structure)
    }

    /** What the framework does with the chosen dataset: View.autofill(value) on each target view. */
    fun apply(activity: Activity, d: Dataset): Int {
        var n = 0
        val byId = HashMap<AutofillId, View>()
        fun walk(v: View) { v.autofillId?.let { byId[it] = v }; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(activity.window.decorView)
        for ((id, value) in values(d)) { val v = byId[id]; if (v != null && value != null) { v.autofill(value); n++ } }
        return n
    }

    /** Runs the main looper and lets the app's background work (database, key derivation) finish until [done]. */
    fun until(seconds: Int = 20, done: () -> Boolean) {
        repeat(seconds * 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    /** Until the app's coroutine and database threads have been idle a while and the main looper is empty. */
    fun settle() {
        var quiet = 0
        until { if (busy()) quiet = 0 else quiet++; quiet >= 10 }
    }

    private fun busy() = !shadowOf(Looper.getMainLooper()).isIdle || Thread.getAllStackTraces().keys.any {
        it.state == Thread.State.RUNNABLE && (it.name.startsWith("DefaultDispatcher-worker") || it.name.startsWith("arch_disk_io"))
    }
}
