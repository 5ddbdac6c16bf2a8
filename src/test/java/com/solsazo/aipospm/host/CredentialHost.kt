/*
 * Plays the system's side of Credential Manager against SolsazoCredentialProviderService: it
 * builds calling-app info and requests, runs the begin-get and begin-create calls through await,
 * turns a picked entry's PendingIntent into the intent the provider activity receives, and reads
 * the response or exception from that activity's result. step drives these from script lines and
 * keeps the last request, caller and entry labels in the fields below between lines, so get or a
 * create must come before pick, and pick before result.
 */
package com.solsazo.aipospm.host

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.CancellationSignal
import android.os.Looper
import android.os.OutcomeReceiver
import android.service.credentials.CredentialProviderService
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.Credential
import androidx.credentials.CredentialOption
import androidx.credentials.GetPasswordOption
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.provider.CreateEntry
import androidx.credentials.provider.CredentialEntry
import androidx.credentials.provider.PasswordCredentialEntry
import androidx.credentials.provider.PublicKeyCredentialEntry
import com.solsazo.aipospm.passkey.PasskeyAuthActivity
import com.solsazo.aipospm.passkey.SolsazoCredentialProviderService
import com.solsazo.aipospm.security.MasterPasswordManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo

/**
 * The framework's part of Credential Manager: it asks the provider service for entries, starts a
 * picked entry's PendingIntent with the request that PendingIntentHandler reads, and reads the
 * response or exception back from the activity's result.
 */
object CredentialHost {
    const val SHOP = "com.example.shop"

    /** A signing identity for the calling app (Robolectric's SigningInfo reads its signers from the shadow). */
    fun signingInfo(cert: ByteArray = ByteArray(64) { it.toByte() }): SigningInfo =
        SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(cert))) }

    /**
     * Every caller gets the same fixed signing identity, so callers differ only by package and
     * origin.
     */
    fun caller(pkg: String = SHOP, origin: String? = null) =
        android.service.credentials.CallingAppInfo(pkg, signingInfo(), origin)

    /**
     * A sign-in request for rpId with an empty allowCredentials list, so no particular credential
     * is named, and with user verification required.
     */
    fun signIn(rpId: String) = GetPublicKeyCredentialOption(
        """{"challenge":"Y2hhbGxlbmdl","rpId":"$rpId","allowCredentials":[],"userVerification":"required"}""")

    fun registration(rpId: String) = CreatePublicKeyCredentialRequest(
        """{"challenge":"cmVnaXN0ZXI","rp":{"id":"$rpId","name":"Example"},
        "user":{"id":"YWxpY2U","name":"alice@$rpId","displayName":"Alice"},
        "pubKeyCredParams":[{"type":"public-key","alg":-7}],"authenticatorSelection":{"residentKey":"required"}}""")

    /** The system's begin-get call (framework types, as on a phone); the entries come back as the app made them. */
    fun beginGet(options: List<CredentialOption>, caller: android.service.credentials.CallingAppInfo): List<CredentialEntry> {
        val request = android.service.credentials.BeginGetCredentialRequest.Builder().setCallingAppInfo(caller)
        // Each androidx option becomes a framework begin option with an id from its position,
        // opt0, opt1 and so on, plus its type and candidate query data.
        options.forEachIndexed { i, o ->
            request.addBeginGetCredentialOption(android.service.credentials.BeginGetCredentialOption("opt$i", o.type, o.candidateQueryData))
        }
        // Waits for the service's callback; a GetCredentialException it reports is rethrown here.
        val got = await<android.service.credentials.BeginGetCredentialResponse, android.credentials.GetCredentialException> {
            service().onBeginGetCredential(request.build(), CancellationSignal(), it)
        }
        // Converts each framework entry back to its androidx subtype; an entry the library cannot
        // convert throws through !!.
        return got.credentialEntries.map { CredentialEntry.fromCredentialEntry(it)!! }
    }

    fun beginCreate(request: CreateCredentialRequest, caller: android.service.credentials.CallingAppInfo): List<CreateEntry> {
        val got = await<android.service.credentials.BeginCreateCredentialResponse, android.credentials.CreateCredentialException> {
            service().onBeginCreateCredential(
                android.service.credentials.BeginCreateCredentialRequest(request.type, request.candidateQueryData, caller),
                CancellationSignal(), it)
        }
        return got.createEntries.map { CreateEntry.fromCreateEntry(it)!! }
    }

    /** What the system starts for a picked CredentialEntry: its PendingIntent with the request filled in. */
    fun getIntent(entry: PendingIntent, options: List<CredentialOption>, caller: android.service.credentials.CallingAppInfo): Intent =
        Intent(shadowOf(entry).savedIntent).putExtra(CredentialProviderService.EXTRA_GET_CREDENTIAL_REQUEST,
            android.service.credentials.GetCredentialRequest(caller, options.map {
                // Each androidx option becomes a framework option with its type, request data,
                // candidate query data and system-provider flag, the shape PendingIntentHandler
                // reads back.
                android.credentials.CredentialOption.Builder(it.type, it.requestData, it.candidateQueryData)
                    .setIsSystemProviderRequired(it.isSystemProviderRequired).build()
            }))

    /** What the system starts for a picked CreateEntry. */
    fun createIntent(entry: PendingIntent, request: CreateCredentialRequest, caller: android.service.credentials.CallingAppInfo): Intent =
        Intent(shadowOf(entry).savedIntent).putExtra(CredentialProviderService.EXTRA_CREATE_CREDENTIAL_REQUEST,
            android.service.credentials.CreateCredentialRequest(caller, request.type, request.credentialData))

    /**
     * setup takes the activity through create, start and resume, so it is visible when returned.
     */
    fun start(intent: Intent): ActivityController<PasskeyAuthActivity> =
        Robolectric.buildActivity(PasskeyAuthActivity::class.java, intent).setup()

    /** The activity's result once it finishes (waiting for its background work), or null while it stays open. */
    fun awaitResult(activity: Activity, timeoutMs: Long = 20_000): Intent? {
        val end = System.currentTimeMillis() + timeoutMs
        // Idles the main looper every 20 ms until the activity is finishing or the time runs out.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Returns null rather than throwing on timeout, so result can report an activity still
        // open.
        return if (activity.isFinishing) shadowOf(activity).resultIntent else null
    }

    /**
     * The framework response carries only a Bundle; the type passed in decides which androidx
     * response class createFrom builds.
     */
    fun createResponse(result: Intent, type: String): CreateCredentialResponse? =
        result.getParcelableExtra(CredentialProviderService.EXTRA_CREATE_CREDENTIAL_RESPONSE,
            android.credentials.CreateCredentialResponse::class.java)?.let { CreateCredentialResponse.createFrom(type, it.data) }

    /**
     * The credential's own type decides the androidx class, e.g. PasswordCredential for a
     * password.
     */
    fun getResponse(result: Intent): Credential? =
        result.getParcelableExtra(CredentialProviderService.EXTRA_GET_CREDENTIAL_RESPONSE,
            android.credentials.GetCredentialResponse::class.java)?.credential?.let { Credential.createFrom(it.type, it.data) }

    /**
     * Null unless the activity finished with this kind of exception; the same holds for getError.
     */
    fun createError(result: Intent) = result.getSerializableExtra(CredentialProviderService.EXTRA_CREATE_CREDENTIAL_EXCEPTION,
        android.credentials.CreateCredentialException::class.java)
    fun getError(result: Intent) = result.getSerializableExtra(CredentialProviderService.EXTRA_GET_CREDENTIAL_EXCEPTION,
        android.credentials.GetCredentialException::class.java)

    /**
     * A new service instance is set up for each begin call, so no instance state carries over
     * between calls.
     */
    private fun service() = Robolectric.setupService(SolsazoCredentialProviderService::class.java)

    /** Runs a framework call and waits (the service answers from a background thread). */
    private fun <R, E : Throwable> await(call: (OutcomeReceiver<R, E>) -> Unit): R {
        // Set by whichever callback fires; Result keeps an error so getOrThrow can rethrow it on
        // the calling thread.
        var result: Result<R>? = null
        call(object : OutcomeReceiver<R, E> {
            override fun onResult(r: R) { result = Result.success(r) }
            override fun onError(e: E) { result = Result.failure(e) }
        })
        val end = System.currentTimeMillis() + 10_000
        // Up to ten seconds, idling the main looper each round so callbacks posted to it can run.
        while (result == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // No answer in time throws; an onError answer rethrows its exception.
        return (result ?: error("the provider did not answer")).getOrThrow()
    }

    // The start command's verbs: the last request, its entries and the activity picked from them.
    private var options: List<CredentialOption> = emptyList()
    /**
     * At most one of options and create describes the current request: get clears create, a create
     * step empties options, and pick uses create when it is set.
     */
    private var create: CreateCredentialRequest? = null
    private var from = caller()
    /**
     * Each entry's printed label with its PendingIntent; pick matches against the labels.
     */
    private var entries: List<Pair<String, PendingIntent>> = emptyList()
    /**
     * The provider activity started by the last pick, kept until result sees it finish.
     */
    private var activity: ActivityController<PasskeyAuthActivity>? = null

    /**
     * credential master <password> | credential get <rpId|package> [caller] |
     * credential create-passkey <rpId> [caller] | credential create-password <user> [password] [caller] |
     * credential result | pick <entry text>
     */
    fun step(ctx: Context, verb: String, arg: String) {
        val words = arg.split(' ').filter { it.isNotBlank() }
        // For the credential verb the first word names the sub-step and later words its arguments;
        // for pick the whole arg is the entry text.
        val what = if (verb == "pick") "pick" else words.firstOrNull()
        when (what) {
            "master" -> MasterPasswordManager(ctx).setMasterPassword(words[1].toCharArray())
            "get" -> {
                create = null
                options = listOf(signIn(words[1]), GetPasswordOption())
                // With no caller word the rpId or package itself becomes the calling package, e.g.
                // "get com.example.shop" asks as com.example.shop.
                from = caller(words.getOrElse(2) { words[1] })
                // An entry that is neither a passkey nor a password makes error throw while the
                // list is built, ending the step.
                entries = beginGet(options, from).map {
                    when (it) {
                        is PublicKeyCredentialEntry -> "passkey ${it.username} (${it.displayName})" to it.pendingIntent
                        is PasswordCredentialEntry -> "password ${it.username} (${it.displayName})" to it.pendingIntent
                        else -> it.type to error("unexpected entry ${it.type}")
                    }
                }
            }
            "create-passkey", "create-password" -> {
                options = emptyList()
                // create-passkey takes rpId then caller; create-password takes user, then an
                // optional password defaulting to hunter2, then caller, so the caller sits at
                // index 2 or 3, and SHOP is used when it is absent.
                create = if (what == "create-passkey") registration(words[1])
                else CreatePasswordRequest(words[1], words.getOrElse(2) { "hunter2" })
                from = caller(words.getOrElse(if (what == "create-passkey") 2 else 3) { SHOP })
                entries = beginCreate(create!!, from).map { "create in ${it.accountName}" to it.pendingIntent }
            }
            "pick" -> {
                // Matches by substring against the labels; the first match wins.
                val entry = entries.firstOrNull { arg in it.first }?.second ?: error("no entry: $arg")
                // A pending create request selects the create intent; otherwise the get options
                // are sent.
                activity = start(create?.let { createIntent(entry, it, from) } ?: getIntent(entry, options, from))
            }
            "result" -> {
                val open = activity ?: error("nothing picked")
                val result = awaitResult(open.get(), 10_000)
                // Exceptions are checked before responses, and create responses before get
                // responses, since create is set only by a create step.
                println("credential result: " + when {
                    result == null -> "none yet (the activity is still open)"
                    createError(result) != null -> createError(result)!!.let { "create exception ${it.type}: ${it.message}" }
                    getError(result) != null -> getError(result)!!.let { "get exception ${it.type}: ${it.message}" }
                    create != null -> when (val r = createResponse(result, create!!.type)) {
                        is CreatePublicKeyCredentialResponse -> "passkey created: ${r.registrationResponseJson}"
                        else -> "password saved (${r?.javaClass?.simpleName})"
                    }
                    else -> when (val c = getResponse(result)) {
                        is PasswordCredential -> "password for ${c.id}: ${c.password}"
                        is PublicKeyCredential -> "passkey assertion: ${c.authenticationResponseJson}"
                        else -> "credential $c"
                    }
                })
                // Only a finished activity is torn down and forgotten; one still open is kept so
                // result can be asked again.
                if (result != null) { open.pause().stop().destroy(); activity = null }
            }
            else -> error("unknown credential step: $verb $arg")
        }
        // Labels print after each step that made new entries; an empty list prints none.
        if (what == "get" || what == "create-passkey" || what == "create-password") {
            println("credential entries (${from.packageName}): " + entries.joinToString("; ") { it.first }.ifEmpty { "none" })
        }
    }
}
