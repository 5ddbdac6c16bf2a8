/*
 * Runs the autofill half of a scripted session: step turns each verb into vault setup, a
 * preference, a biometric action, or a request that AutofillHost builds from the open
 * HostFormActivity and sends to SolsazoAutofillService. Output gathers as text in notes, which
 * settle drains after letting background work finish. A pick launches the authentication activity
 * as sheet; once it finishes, result prints the returned dataset and fills the form with it.
 * autofill must come before pick, which reuses its structure and datasets.
 */
package com.solsazo.aipospm.host

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.assist.AssistStructure
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
import android.service.autofill.Dataset
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.solsazo.aipospm.autofill.AutofillAuthActivity
import com.solsazo.aipospm.autofill.SolsazoAutofillService
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.data.VaultPreferencesManager
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

/**
 * The start command's autofill steps: the user's setup, and the system's part around the form that
 * HostFormActivity lays out.
 *   master <password>          set the master password (as the app's first launch does)
 *   vault [title | user | password | url [| TOTP secret]]   add an entry; alone: list the vault
 *   pref <key> = true|false    a setting, e.g. autofill_save_prompt_enabled
 *   fingerprint on | touch     enrol a strong biometric and turn biometric unlock on | touch the sensor
 *   autofill <package>         send SolsazoAutofillService a FillRequest with the form's structure as
 *                              that app's screen (a browser's for a page domain); prints the datasets
 *   pick <text>                choose the dataset showing that text: its authentication starts the sheet
 *   save <package>             send a SaveRequest with what the form holds
 * When the sheet finishes, the values its Dataset fills are printed and put into the form.
 */
class AutofillSteps {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val service by lazy { Robolectric.setupService(SolsazoAutofillService::class.java) }
    private val dao get() = AppDatabase.getInstance(context).passwordDao()
    private var structure: AssistStructure? = null
    private var datasets: List<Dataset> = emptyList()
    /**
     * The authentication activity from the last pick; null when none is open, and cleared by
     * settle once it finishes.
     */
    private var sheet: ActivityScenario<AutofillAuthActivity>? = null
    /**
     * The last biometric prompt seen, compared by identity so each new prompt is printed once.
     */
    private var prompt: Any? = null
    /**
     * How many posted notifications have already been printed; result prints only those beyond
     * this count.
     */
    private var notifications = 0
    private var clip: CharSequence? = null
    private val notes = ArrayList<String>()

    /**
     * Returns false for an unknown verb so the caller can tell the line was not handled here.
     */
    fun step(verb: String, arg: String): Boolean {
        // For pref, the arg splits at the first '=': "autofill_save_prompt_enabled = true" sets
        // that key to true, and any value other than true, in any letter case, gives false. For
        // fingerprint, "cancel" ends the current prompt with a user-cancel error, and any argument
        // other than touch or cancel enrols a biometric.
        when (verb) {
            "master" -> MasterPasswordManager(context).setMasterPassword(arg.toCharArray())
            "vault" -> if (arg.isBlank()) listVault() else addEntry(arg.split('|').map { it.trim() })
            "pref" -> VaultPreferencesManager(context).prefs.edit()
                .putBoolean(arg.substringBefore('=').trim(), arg.substringAfter('=').trim().toBoolean()).commit()
            "fingerprint" -> if (arg == "touch") ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            else if (arg == "cancel") ShadowBiometricPrompt.authenticateCurrentSessionWithError(BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
            else {
                // Robolectric's biometric manager then reports that authentication is possible.
                Shadow.extract<ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
                    .setCanAuthenticate(true)
                VaultPreferencesManager(context).biometricEnabled = true
            }
            "autofill" -> autofill(arg)
            "pick" -> pick(arg)
            "save" -> {
                // The structure is taken from the form as it stands, presented as the screen of
                // the package in arg, so the request carries whatever the fields hold now.
                val out = AutofillHost.save(service, AutofillHost.saveRequest(AutofillHost.structureOf(form(), arg)))
                notes += "save request: " + if (out.ok) "ok" else "failed: ${out.failure}"
                listVault()
            }
            else -> return false
        }
        return true
    }

    /** Lets the app's work finish; returns what happened since the last step, to print. */
    fun settle(): List<String> {
        // Does nothing while no sheet is open, and then only the collected notes are returned.
        sheet?.let { sc ->
            AutofillHost.settle()
            val current = ShadowBiometricPrompt.getCurrentPrompt()
            if (current != null && current !== prompt) notes += "biometric prompt: ${current.title} / ${current.subtitle}"
            prompt = current
            // A finishing activity has set its result, so it is read here and the sheet is
            // cleared; the scenario is closed only after that.
            sc.onActivity { if (it.isFinishing) { sheet = null; result(shadowOf(it).resultCode, shadowOf(it).resultIntent) } }
            if (sheet == null) sc.close()
        }
        return notes.toList().also { notes.clear() }
    }

    private fun autofill(pkg: String) {
        val form = form()
        structure = AutofillHost.structureOf(form, pkg)
        // The first EditText in view-tree order is the request's focused field; a form with no
        // EditText makes first() throw.
        val focused = fields(form).first().autofillId!!
        val out = AutofillHost.fill(service, AutofillHost.fillRequest(structure!!, focused, AutofillHost.inlineRequest()))
        datasets = AutofillHost.datasets(out.response)
        notes += "fill request as $pkg: ${datasets.size} datasets" + (out.failure?.let { ", failure: $it" } ?: "")
        datasets.forEachIndexed { i, d -> notes += "  ${i + 1}. ${AutofillHost.texts(context, d)}" }
    }

    private fun pick(text: String) {
        // The first dataset whose shown text contains text wins, so a text shared by two datasets
        // picks the earlier one.
        val d = datasets.firstOrNull { text in AutofillHost.texts(context, it) } ?: error("no dataset shows: $text")
        val intent = AutofillHost.authIntent(form(), d, structure!!)
        notes += "picked '$text': starts ${intent.component?.className} (mode ${intent.getStringExtra("com.solsazo.aipospm.autofill.MODE")})"
        sheet = ActivityScenario.launchActivityForResult(intent)
    }

    private fun result(code: Int, data: Intent?) {
        val ds = data?.getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, Dataset::class.java)
        // Anything but RESULT_OK with a Dataset extra counts as closed without a dataset, and the
        // latest toast, if any, is added.
        if (code != Activity.RESULT_OK || ds == null) {
            notes += "sheet closed without a dataset" + (ShadowToast.getTextOfLatestToast()?.let { " (toast: $it)" } ?: "")
            return
        }
        val form = form()
        // Maps each field's autofill id to its hint so the printed values name fields by hint.
        val hints = fields(form).associate { it.autofillId to it.hint.toString() }
        notes += "sheet returned a dataset: " + AutofillHost.values(ds).entries.joinToString { (id, v) -> "${hints[id]}='${v?.textValue}'" }
        AutofillHost.apply(form, ds)
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Notifications are only checked here; drop skips those printed before, and the count then
        // moves forward.
        posted.drop(notifications).forEach { notes += "notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }
        notifications = posted.size
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text
        if (clip != null && clip != this.clip) notes += "clipboard: $clip"
        this.clip = clip
    }

    /**
     * Fields are title, user, password, url and an optional TOTP secret, in that order; fewer than
     * four throws. The password and the secret are each encrypted into a ciphertext and IV pair.
     */
    private fun addEntry(p: List<String>) {
        val crypto = CryptoManager()
        val (password, iv) = crypto.encrypt(p[2])
        val totp = p.getOrNull(4)?.let { crypto.encrypt(it) }
        runBlocking {
            dao.insertPassword(PasswordEntry(title = p[0], username = p[1], encryptedPassword = password, iv = iv, url = p[3],
                encryptedTotpSecret = totp?.first, totpIv = totp?.second))
        }
    }

    private fun listVault() {
        val crypto = CryptoManager()
        val entries = runBlocking { dao.getActivePasswordsList() }
        notes += "vault: ${entries.size} entries"
        entries.forEach {
            notes += "  '${it.title}' user '${it.username}' url '${it.url}' password stored as '${it.encryptedPassword}', decrypts to " +
                "'${crypto.decrypt(it.encryptedPassword, it.iv)}'" + if (it.totpIv != null) ", has TOTP" else ""
        }
    }

    /**
     * Searches every lifecycle stage, so the form is found while the sheet covers it; throws if no
     * HostFormActivity exists.
     */
    private fun form(): HostFormActivity = Stage.values()
        .flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
        .filterIsInstance<HostFormActivity>().first()

    private fun fields(form: Activity): List<EditText> {
        val all = ArrayList<EditText>()
        fun walk(v: View) { if (v is EditText) all += v; if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        walk(form.window.decorView)
        return all
    }
}
