/*
 * An Android autofill service that answers fill requests with locked datasets for login and
 * one-time-code fields, and stores submitted passwords when a save request arrives. For a fill
 * request, the service parses the newest fill context's structure and loads the active vault
 * entries on an IO coroutine. It then builds OTP datasets, or login datasets with save info, or it
 * returns no response. Every dataset sets authentication with an intent sender, so its field
 * values are not part of the response itself. A screen-off receiver registered in onCreate clears
 * the shared AutofillSessionCache, and onDestroy unregisters it and cancels the scope, which also
 * cancels any fill or save still running.
 */
package com.solsazo.aipospm.autofill

import android.app.assist.AssistStructure
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build
import android.os.CancellationSignal
import android.service.autofill.AutofillService
import android.service.autofill.Dataset
import android.service.autofill.Field
import android.service.autofill.FillCallback
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.InlinePresentation
import android.service.autofill.Presentations
import android.service.autofill.SaveCallback
import android.service.autofill.SaveInfo
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillId
import android.widget.RemoteViews
import android.widget.inline.InlinePresentationSpec

import androidx.core.content.ContextCompat

import com.solsazo.aipospm.R
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.security.CryptoManager

import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SolsazoAutofillService : AutofillService() {
    /**
     * Set only when registration succeeded, so onDestroy never unregisters a receiver that was
     * never registered.
     */
    private var screenOffRegistered = false

    /**
     * SupervisorJob keeps one failed request from cancelling the others, and the empty handler
     * swallows any uncaught throwable so it cannot crash the service process. IO suits the
     * database and crypto work done inside each job.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

    /**
     * Lazy because applicationContext is unavailable while the service is being constructed; the
     * first request that needs the value creates it.
     */
    private val database by lazy { AppDatabase.getInstance(applicationContext) }
    private val cryptoManager by lazy { CryptoManager() }
    private val vaultPrefs by lazy { VaultPreferencesManager(applicationContext) }

    // Drops the cached autofill session once the screen turns off
    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            AutofillSessionCache.current = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // Screen-off can only be received by a receiver registered at runtime, so registration
            // happens here instead of in the manifest. A failure leaves the flag false, and the
            // cache is then cleared only on destroy.
            ContextCompat.registerReceiver(this, screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED)
            screenOffRegistered = true
        } catch (e: Exception) { screenOffRegistered = false }
    }

    override fun onDestroy() {
        // Errors from unregistering are ignored, and the flag is reset so a repeated call does
        // nothing.
        if (screenOffRegistered) { try { unregisterReceiver(screenOffReceiver) } catch (e: Exception) { } ; screenOffRegistered = false }
        AutofillSessionCache.current = null
        super.onDestroy()
        // Cancelling after super.onDestroy stops pending fill and save jobs, and their callbacks
        // may then never be invoked.
        serviceScope.cancel()
    }

    /**
     * Returns at once; the callback is answered later from the coroutine, or synchronously with
     * onFailure when the request cannot be read.
     */
    override fun onFillRequest(request: FillRequest, cancellationSignal: CancellationSignal, callback: FillCallback) {
        val fillContexts = try { request.fillContexts } catch (e: Throwable) {
            try { callback.onFailure(null) } catch (ignored: Throwable) { }
            return
        }
        // The last context describes the screen being filled now; earlier contexts belong to
        // previous requests in the same session.
        val structure = fillContexts.lastOrNull()?.structure ?: run {
            try { callback.onFailure(null) } catch (e: Throwable) { }
            return
        }
        // Set when the user asked for autofill explicitly instead of on focus.
        val isManualRequest = (request.flags and FillRequest.FLAG_MANUAL_REQUEST) != 0

        // The job is kept so the cancellation listener below can cancel it.
        val fillJob = serviceScope.launch {
            try {
                val parsed = AutofillStructureParser.parse(structure, isManualRequest)
                // A request that is already cancelled, or one from the settings, system UI or
                // permission screens, is answered with a null response, meaning no autofill is
                // offered.
                if (cancellationSignal.isCanceled || parsed.packageName?.let { it in SYSTEM_PIN_PACKAGES } == true) {
                    callback.onSuccess(null)
                    return@launch
                }
                // Inline suggestion requests exist only from API 30. Below that, specs are empty
                // and maxSuggestions is 0, so every dataset gets only a menu presentation.
                val inlineRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) request.inlineSuggestionsRequest else null
                val presentationSpecs = inlineRequest?.inlinePresentationSpecs ?: emptyList()
                val maxSuggestions = inlineRequest?.maxSuggestionCount ?: 0
                val entries = database.passwordDao().getActivePasswordsList()
                val builder = FillResponse.Builder()

                // OTP fields take priority: when any are found, the login fields in the same
                // structure get no datasets and no save info.
                if (parsed.otpFieldIds.isNotEmpty()) {
                    populateOtpDatasets(builder, parsed, entries, presentationSpecs, maxSuggestions)
                } else if (parsed.passwordId != null || parsed.usernameId != null) {
                    // Narrows all active entries to those that AutofillMatcher ties to this domain
                    // or package; an empty list still leads to datasets below.
                    val credentials = AutofillMatcher.findMatches(parsed.webDomain, parsed.packageName, entries)
                    populateLoginDatasets(builder, parsed, credentials, presentationSpecs, maxSuggestions)
                    // buildSaveInfo returns null without a password field, so a username-only form
                    // gets datasets but no save prompt.
                    buildSaveInfo(parsed)?.let { builder.setSaveInfo(it) }
                } else {
                    callback.onSuccess(null)
                    return@launch
                }

                callback.onSuccess(builder.build())
            } catch (e: CancellationException) { throw e
            } catch (e: Throwable) {
                // Other errors go to onFailure; the call is wrapped so a throwing callback cannot
                // escape to the scope's handler.
                try { callback.onFailure(e.message) } catch (ignored: Throwable) { }
            }
        }
        // Registered after launch; a cancel that arrives before this line is still caught by the
        // isCanceled check inside the job.
        cancellationSignal.setOnCancelListener { fillJob.cancel() }
    }

    /**
     * The preference is read synchronously, and it defaults to true. When it is off, the save is
     * acknowledged without storing anything.
     */
    override fun onSaveRequest(request: SaveRequest, callback: SaveCallback) {
        val saveEnabled = vaultPrefs.prefs.getBoolean("autofill_save_prompt_enabled", true)
        if (!saveEnabled) { callback.onSuccess(); return }
        serviceScope.launch {
            try {
                val structure = request.fillContexts.lastOrNull()?.structure ?: run { callback.onFailure("No structure"); return@launch }
                // Falls back to an empty string when the structure has no activity component.
                val packageName = structure.activityComponent?.packageName ?: ""
                val parsed = AutofillStructureParser.parse(structure, false)
                // Values come from the submitted structure. A field whose value is not text counts
                // as absent.
                val usernameField = parsed.usernameId?.let { structure.findNodeByIdRecursive(it) }
                val usernameValue = usernameField?.autofillValue?.let { if (it.isText) it.textValue.toString() else null }
                val passwordField = parsed.passwordId?.let { structure.findNodeByIdRecursive(it)?.autofillValue }
                val passwordValue = passwordField?.let { if (it.isText) it.textValue.toString() else null }
                // Nothing is stored without a non-blank password, but success is still reported.
                if (passwordValue.isNullOrBlank()) { callback.onSuccess(); return@launch }
                val webDomain = parsed.webDomain
                // Without a web domain, the title is the last package segment capitalised: for
                // example, com.foo.mail becomes Mail.
                val title = if (!webDomain.isNullOrBlank()) AutofillMatcher.extractCleanDomain(webDomain).replaceFirstChar { it.uppercase() } else packageName.substringAfterLast('.').replaceFirstChar { it.uppercase() }
                // encrypt returns the ciphertext and IV as a pair, stored in separate columns.
                val encPassword = cryptoManager.encrypt(passwordValue)
                // App logins are stored with a package: prefix, such as package:com.foo.mail. Each
                // save inserts a new row; this method does not look for an existing entry.
                val entry = PasswordEntry(title = title, username = usernameValue ?: "", encryptedPassword = encPassword.first, iv = encPassword.second, url = webDomain ?: ("package:$packageName"))
                database.passwordDao().insertPassword(entry)
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onFailure(e.message)
            }
        }
    }

    /**
     * Datasets are added in a fixed order: the password suggestion first on new-password forms,
     * then up to entryLimit credentials, then the suggestion on other forms, and the vault picker
     * always last. inlineIndex is shared by all of these, so inline slots go to datasets in that
     * order.
     */
    fun populateLoginDatasets(builder: FillResponse.Builder, parsed: ParsedAutofillStructure, credentials: List<PasswordEntry>, presentationSpecs: List<InlinePresentationSpec>, maxSuggestions: Int) {
        // Every dataset covers all detected login fields, so one authentication can fill username,
        // password and confirmation together.
        val fillableIds = buildList {
            parsed.usernameId?.let { add(it) }
            parsed.passwordId?.let { add(it) }
            parsed.confirmPasswordId?.let { add(it) }
        }
        val webDomain = parsed.webDomain
        val targetPackage = parsed.packageName
        val isNewPasswordFlow = parsed.isNewPasswordFlow
        // A trusted browser that reported no web domain
        val isBrowserWithoutDomain = webDomain.isNullOrBlank() && !targetPackage.isNullOrBlank() &&
            targetPackage in AutofillStructureParser.TRUSTED_BROWSER_PACKAGES
        // A password suggestion is offered on new-password forms, or when nothing matched and the
        // caller is not a trusted browser that left out its domain.
        val showSuggestPassword = parsed.passwordId != null && (isNewPasswordFlow || (credentials.isEmpty() && !isBrowserWithoutDomain))
        // Inline slots kept free for the password suggestion and the vault chip
        val reservedSlots = (if (showSuggestPassword) 1 else 0) + 1
        // With inline support, the count is capped by the free slots. For example, maxSuggestions
        // 4 with a suggestion reserves 2 slots, leaving min(3, 2) = 2 entries, while
        // maxSuggestions 1 gives max(0, -1) = 0. Without inline support, up to 3 entries are
        // shown.
        val entryLimit = if (presentationSpecs.isNotEmpty() && maxSuggestions > 0) max(0, min(3, maxSuggestions - reservedSlots)) else 3
        var inlineIndex = 0

        // A local function so it can advance the shared inlineIndex, whichever position the
        // suggestion takes.
        fun addSuggestPasswordDataset() {
            val views = RemoteViews(packageName, R.layout.autofill_generate_item)
            val presentation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && presentationSpecs.isNotEmpty() && inlineIndex < maxSuggestions) {
                // When there are fewer specs than suggestions, the last spec is reused for the
                // remaining chips.
                val spec = presentationSpecs[min(inlineIndex, presentationSpecs.size - 1)]
                inlineIndex++
                InlinePresentationHelper.buildChip(this, spec, "Suggest strong password", null,
                    R.drawable.ic_autofill_sparkle, "Suggest strong password with Keyhaven", false, 500)
            } else null
            builder.addDataset(buildAuthenticatedDataset(fillableIds, views, presentation,
                AutofillAuthActivity.createIntentSender(this, "suggest_password", -2, parsed.usernameId,
                    parsed.passwordId, parsed.confirmPasswordId, null, parsed.webDomain, parsed.packageName,
                    parsed.usernameText, null, null, -1002)))
        }

        if (showSuggestPassword && isNewPasswordFlow) {
            addSuggestPasswordDataset()
        }

        // Password-only forms label each entry as a password, because there is no username field
        // to show the username in.
        val passwordOnly = parsed.passwordId != null && parsed.usernameId == null
        var position = 0
        for (entry in credentials.take(entryLimit)) {
            position++
            val (label, subtitle) = if (passwordOnly) {
                // For example, title Mail with a blank username gives the label Password • Mail
                // and a subtitle from the entry's domain, or Fill saved password when the domain
                // is blank.
                val title = entry.title.ifBlank { "Keyhaven" }
                val subtitle = entry.username.ifBlank {
                    AutofillMatcher.extractCleanDomain(entry.url).ifBlank { "Fill saved password" }
                }
                Pair("Password \u2022 $title", subtitle)
            } else if (entry.username.isBlank()) {
                Pair(entry.title, AutofillMatcher.extractCleanDomain(entry.url).ifBlank { "Keyhaven Vault" })
            } else {
                // With a username present, the username is the main label and the entry title
                // becomes the subtitle.
                Pair(entry.username, entry.title)
            }
            val views = RemoteViews(packageName, R.layout.autofill_dataset_item)
            views.setTextViewText(R.id.autofill_title, label)
            views.setTextViewText(R.id.autofill_subtitle, subtitle)
            // Once maxSuggestions inline chips have been used, later datasets get only the
            // dropdown menu presentation.
            val presentation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && presentationSpecs.isNotEmpty() && inlineIndex < maxSuggestions) {
                val spec = presentationSpecs[min(inlineIndex, presentationSpecs.size - 1)]
                inlineIndex++
                InlinePresentationHelper.buildChip(this, spec, label, subtitle, R.drawable.ic_autofill_key,
                    if (subtitle.isNotBlank()) "$label, $subtitle" else label, false, position)
            } else null
            builder.addDataset(buildAuthenticatedDataset(fillableIds, views, presentation,
                AutofillAuthActivity.createIntentSender(this, "fill_entry", entry.id, parsed.usernameId,
                    parsed.passwordId, parsed.confirmPasswordId, null, parsed.webDomain, parsed.packageName,
                    null, entry.title, entry.username, entry.id)))
        }

        if (showSuggestPassword && !isNewPasswordFlow) {
            addSuggestPasswordDataset()
        }

        // The vault picker is always added, so a login response has at least one dataset even when
        // nothing matched.
        val views = RemoteViews(packageName, R.layout.autofill_search_item)
        // The index is not advanced here because no later dataset needs a slot.
        val presentation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && presentationSpecs.isNotEmpty() && inlineIndex < maxSuggestions) {
            val spec = presentationSpecs[min(inlineIndex, presentationSpecs.size - 1)]
            // After other chips the vault chip shows only its icon
            val compact = inlineIndex > 0
            InlinePresentationHelper.buildChip(this, spec, if (compact) null else "Keyhaven Vault", null,
                R.drawable.ic_autofill_shield, "Open Keyhaven Password Manager", compact && maxSuggestions >= 2, 900)
        } else null
        builder.addDataset(buildAuthenticatedDataset(fillableIds, views, presentation,
            AutofillAuthActivity.createIntentSender(this, "picker", -1, parsed.usernameId,
                parsed.passwordId, parsed.confirmPasswordId, null, parsed.webDomain, parsed.packageName,
                parsed.usernameText, null, null, -1001)))
    }

    /**
     * Only entries with both a TOTP secret and its IV are offered. Each dataset targets every OTP
     * field id, since codes may be split across several boxes.
     */
    fun populateOtpDatasets(builder: FillResponse.Builder, parsed: ParsedAutofillStructure, allEntries: List<PasswordEntry>, presentationSpecs: List<InlinePresentationSpec>, maxSuggestions: Int) {
        val otpFieldIds = parsed.otpFieldIds
        val totpEntries = allEntries.filter { !it.encryptedTotpSecret.isNullOrBlank() && !it.totpIv.isNullOrBlank() }
        // One inline slot stays free for the vault chip
        val entryLimit = if (presentationSpecs.isNotEmpty() && maxSuggestions > 0) max(0, min(3, maxSuggestions - 1)) else 3
        // Shared by the entry chips and the vault chip, just as in the login path.
        var inlineIndex = 0

        // The index is added to 600 in each chip's ordering value, so the chips keep the order of
        // the entry list.
        totpEntries.take(entryLimit).forEachIndexed { index, entry ->
            val title = "2FA Code \u2022 ${entry.title}"
            val subtitle = entry.username.ifBlank { "Fill 6-digit TOTP" }
            val views = RemoteViews(packageName, R.layout.autofill_dataset_item)
            views.setTextViewText(R.id.autofill_title, title)
            views.setTextViewText(R.id.autofill_subtitle, subtitle)
            val presentation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && presentationSpecs.isNotEmpty() && inlineIndex < maxSuggestions) {
                val spec = presentationSpecs[min(inlineIndex, presentationSpecs.size - 1)]
                inlineIndex++
                InlinePresentationHelper.buildChip(this, spec, title, subtitle, R.drawable.ic_autofill_shield,
                    if (subtitle.isBlank()) title else "$title, $subtitle", false, 600 + index)
            } else null
            builder.addDataset(buildAuthenticatedDataset(otpFieldIds, views, presentation,
                AutofillAuthActivity.createIntentSender(this, "fill_otp", entry.id, null, null, null, otpFieldIds,
                    parsed.webDomain, parsed.packageName, null, entry.title, entry.username, entry.id + 200000)))
        }

        val views = RemoteViews(packageName, R.layout.autofill_search_item)
        // The vault chip is compact only when at least one OTP chip came before it.
        val presentation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && presentationSpecs.isNotEmpty() && inlineIndex < maxSuggestions) {
            val spec = presentationSpecs[min(inlineIndex, presentationSpecs.size - 1)]
            // After other chips the vault chip shows only its icon
            val compact = inlineIndex > 0
            InlinePresentationHelper.buildChip(this, spec, if (compact) null else "Keyhaven Vault", null,
                R.drawable.ic_autofill_shield, "Open Keyhaven Password Manager", compact && maxSuggestions >= 2, 905)
        } else null
        builder.addDataset(buildAuthenticatedDataset(otpFieldIds, views, presentation,
            AutofillAuthActivity.createIntentSender(this, "picker", -1, null, null, null, otpFieldIds,
                parsed.webDomain, parsed.packageName, null, null, null, -1001)))
    }

    companion object {
        /**
         * Fill requests from these packages receive a null response.
         */
        val SYSTEM_PIN_PACKAGES = setOf("com.android.settings", "com.android.systemui", "com.android.permissioncontroller")

        /**
         * Builds a locked dataset whose fields carry no values, with the intent sender set as its
         * authentication. From API 33 the menu and inline views are attached through
         * Presentations, and each field gets an empty Field.
         */
        fun buildAuthenticatedDataset(fieldIds: List<AutofillId>, views: RemoteViews, presentation: InlinePresentation?, intentSender: IntentSender): Dataset {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val presentationsBuilder = Presentations.Builder().setMenuPresentation(views)
                if (presentation != null) {
                    presentationsBuilder.setInlinePresentation(presentation)
                }
                val datasetBuilder = Dataset.Builder(presentationsBuilder.build()).setAuthentication(intentSender)
                // Values stay empty until authentication fills them in
                val field = Field.Builder().build()
                for (id in fieldIds) {
                    datasetBuilder.setField(id, field)
                }
                return datasetBuilder.build()
            }
            // Before API 33, each field id is set with a null value through the older per-value
            // setters.
            val datasetBuilder = Dataset.Builder(views).setAuthentication(intentSender)
            for (id in fieldIds) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && presentation != null) {
                    // The overload that takes an inline presentation exists only from API 30.
                    datasetBuilder.setValue(id, null, views, presentation)
                    continue
                }
                datasetBuilder.setValue(id, null, views)
            }
            return datasetBuilder.build()
        }

        /**
         * The password field is the required id, and username and confirmation are optional. The
         * save type covers username too only when a username field was found.
         */
        fun buildSaveInfo(parsed: ParsedAutofillStructure): SaveInfo? {
            val passwordId = parsed.passwordId ?: return null
            val saveType = if (parsed.usernameId != null) SaveInfo.SAVE_DATA_TYPE_USERNAME or SaveInfo.SAVE_DATA_TYPE_PASSWORD else SaveInfo.SAVE_DATA_TYPE_PASSWORD
            val builder = SaveInfo.Builder(saveType, arrayOf(passwordId))
            val optionals = mutableListOf<AutofillId>()
            parsed.usernameId?.let { optionals.add(it) }
            parsed.confirmPasswordId?.let { optionals.add(it) }
            if (optionals.isNotEmpty()) builder.setOptionalIds(optionals.toTypedArray())
            // Used for web pages only, so a save can be offered when all tracked views disappear,
            // as happens on in-page navigation, rather than waiting for the activity to finish.
            if (!parsed.webDomain.isNullOrBlank()) builder.setFlags(SaveInfo.FLAG_SAVE_ON_ALL_VIEWS_INVISIBLE)
            return builder.build()
        }
    }
}

/** The node of [id] in any window of this structure, or null. */
private fun AssistStructure.findNodeByIdRecursive(id: AutofillId): AssistStructure.ViewNode? {
    // Depth-first search that returns the first node whose autofill id equals the given id.
    fun find(node: AssistStructure.ViewNode): AssistStructure.ViewNode? {
        if (node.autofillId == id) return node
        for (i in 0 until node.childCount) find(node.getChildAt(i))?.let { return it }
        return null
    }
    // Windows are searched in index order, and the first match found in any window is returned.
    for (i in 0 until windowNodeCount) find(getWindowNodeAt(i).rootViewNode)?.let { return it }
    return null
}
