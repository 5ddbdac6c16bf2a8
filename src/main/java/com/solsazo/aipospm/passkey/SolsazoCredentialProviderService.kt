/*
 * Answers the system's Credential Manager calls in two rounds. The begin calls here only list
 * entries, and each entry carries a PendingIntent to PasskeyAuthActivity, which later unlocks the
 * vault and builds the real credential. Get requests read the database on a background coroutine
 * and report through the callback. Create requests answer at once with one save entry and never
 * touch the database. The action and id extra on each intent are what tell PasskeyAuthActivity
 * which entry was chosen.
 */
package com.solsazo.aipospm.passkey

import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.provider.BeginCreateCredentialRequest
import androidx.credentials.provider.BeginCreateCredentialResponse
import androidx.credentials.provider.BeginCreatePasswordCredentialRequest
import androidx.credentials.provider.BeginCreatePublicKeyCredentialRequest
import androidx.credentials.provider.BeginGetCredentialRequest
import androidx.credentials.provider.BeginGetCredentialResponse
import androidx.credentials.provider.BeginGetPasswordOption
import androidx.credentials.provider.BeginGetPublicKeyCredentialOption
import androidx.credentials.provider.CreateEntry
import androidx.credentials.provider.CredentialEntry
import androidx.credentials.provider.CredentialProviderService
import androidx.credentials.provider.PasswordCredentialEntry
import androidx.credentials.provider.ProviderClearCredentialStateRequest
import androidx.credentials.provider.PublicKeyCredentialEntry
import com.google.gson.JsonParser
import com.solsazo.aipospm.R
import com.solsazo.aipospm.autofill.AutofillMatcher
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.passkey.PasskeyAuthActivity.Companion.getStringOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The Credential Manager provider: offers the vault's passkeys and passwords, and a place to save
 * new ones. Every entry opens PasskeyAuthActivity, which unlocks the vault and answers.
 */
class SolsazoCredentialProviderService : CredentialProviderService() {
    /**
     * SupervisorJob keeps one failed request from cancelling the others; onDestroy cancels the
     * scope, which also stops any request still running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBeginGetCredentialRequest(
        request: BeginGetCredentialRequest,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<BeginGetCredentialResponse, GetCredentialException>
    ) {
        scope.launch {
            try {
                val db = AppDatabase.getInstance(this@SolsazoCredentialProviderService)
                // Entries from every option in the request are flattened into one list. Password
                // options list the active passwords that AutofillMatcher.findMatches picks for the
                // calling app's package, with null as its first argument. Other option types add
                // nothing.
                val entries = request.beginGetCredentialOptions.flatMap { option ->
                    when (option) {
                        is BeginGetPublicKeyCredentialOption -> {
                            // The rp id comes from the option's own request JSON, trimmed, and is
                            // empty when absent.
                            val rpId = JsonParser.parseString(option.requestJson).asJsonObject
                                .getStringOrNull("rpId")?.trim().orEmpty()
                            // first() takes one snapshot of the passkey Flow. Matching trims the
                            // stored rpId and ignores case, so a stored "example.com" matches a
                            // requested "Example.COM"; an empty requested rp id matches nothing.
                            db.passkeyDao().getAllPasskeys().first()
                                .filter { rpId.isNotEmpty() && it.rpId.trim().equals(rpId, ignoreCase = true) }
                                .map { passkey ->
                                    PublicKeyCredentialEntry.Builder(this@SolsazoCredentialProviderService,
                                        passkey.userName, entryIntent(null, PASSKEY_ID, passkey.id), option)
                                        .setDisplayName(passkey.userDisplayName).build()
                                }
                        }
                        is BeginGetPasswordOption ->
                            AutofillMatcher.findMatches(null, request.callingAppInfo?.packageName,
                                db.passwordDao().getActivePasswordsList())
                                .map { entry ->
                                    PasswordCredentialEntry.Builder(this@SolsazoCredentialProviderService,
                                        entry.username, entryIntent(GET_PASSWORD, PASSWORD_ENTRY_ID, entry.id), option)
                                        .setDisplayName(entry.title).build()
                                }
                        else -> emptyList<CredentialEntry>()
                    }
                }
                callback.onResult(BeginGetCredentialResponse.Builder().setCredentialEntries(entries).build())
            } catch (e: Exception) {
                // Any exception from parsing or the database is reported as
                // GetCredentialUnknownException with its message, so the callback is answered on
                // failure too.
                callback.onError(GetCredentialUnknownException(e.message))
            }
        }
    }

    override fun onBeginCreateCredentialRequest(
        request: BeginCreateCredentialRequest,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<BeginCreateCredentialResponse, CreateCredentialException>
    ) {
        // Only passkey and password create requests are offered a save entry.
        val action = when (request) {
            is BeginCreatePublicKeyCredentialRequest -> CREATE_PASSKEY
            is BeginCreatePasswordCredentialRequest -> CREATE_PASSWORD
            else -> {
                // Unsupported types get an error and return before any entry is built.
                callback.onError(CreateCredentialUnknownException("Unsupported credential type"))
                return
            }
        }
        // One create entry labelled with the app name; its intent carries only the action, with
        // request code 0 and no id extra.
        callback.onResult(
            BeginCreateCredentialResponse.Builder()
                .addCreateEntry(CreateEntry.Builder(getString(R.string.app_name), entryIntent(action, null, 0)).build())
                .build()
        )
    }

    override fun onClearCredentialStateRequest(
        request: ProviderClearCredentialStateRequest,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<Void?, ClearCredentialException>
    ) {
        // Reports success at once without changing anything stored.
        callback.onResult(null)
    }

    override fun onDestroy() {
        // Cancelling before super stops every coroutine launched by this service.
        scope.cancel()
        super.onDestroy()
    }

    // Mutable: the system adds the request before it starts the activity. The request code keeps
    // one PendingIntent per entry.
    private fun entryIntent(action: String?, idExtra: String?, id: Int): PendingIntent {
        // Passkey entries get no action and the PASSKEY_ID extra, password entries get
        // GET_PASSWORD and PASSWORD_ENTRY_ID, and create entries get an action and no extra.
        val intent = Intent(this, PasskeyAuthActivity::class.java).setAction(action)
        if (idExtra != null) intent.putExtra(idExtra, id)
        // Under FLAG_UPDATE_CURRENT, an intent with the same request code and the same action
        // reuses the existing PendingIntent and has its extras replaced. A passkey and a password
        // that share id 3 still differ by action, so they stay separate.
        return PendingIntent.getActivity(this, id, intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Intent actions and extra keys put on the entry intents; the launched activity has to use the
     * same strings to tell the cases apart.
     */
    private companion object {
        const val CREATE_PASSKEY = "com.solsazo.aipospm.passkey.CREATE_PASSKEY"
        const val CREATE_PASSWORD = "com.solsazo.aipospm.passkey.CREATE_PASSWORD"
        const val GET_PASSWORD = "com.solsazo.aipospm.passkey.GET_PASSWORD"
        const val PASSKEY_ID = "com.solsazo.aipospm.passkey.PASSKEY_ID"
        const val PASSWORD_ENTRY_ID = "com.solsazo.aipospm.passkey.PASSWORD_ENTRY_ID"
    }
}
