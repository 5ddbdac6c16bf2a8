/*
 * Runs one of three suspend bodies behind a single SuspendLambda class, chosen by classId and
 * driven through create, invoke and invokeSuspend. Body 0 finishes a navigation transition once it
 * has settled. It marks the visible back stack entries complete and prunes the stored z-indices.
 * Body 1 takes the receiver scope passed to create and launches two coroutines on a layout node.
 * Any other classId builds an export bundle from categories, passwords, API keys and passkeys,
 * decrypting each secret through the view model's crypto manager and stopping at the first
 * failure; the four untyped fields are shared by all bodies, so each body casts them back to its
 * own types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.navigation.compose

import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.material3.`SliderState$drag$2`
import androidx.compose.runtime.`GapComposer$$ExternalSyntheticLambda0`
import androidx.compose.runtime.State
import androidx.compose.ui.focus.`FocusTargetNode$invalidateFocus$1`
import androidx.compose.ui.node.NodeCoordinator
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solsazo.aipospm.data.ApiKeyEntry
import com.solsazo.aipospm.data.Category
import com.solsazo.aipospm.data.PasskeyEntry
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.ui.viewmodels.ApiKeyBackup
import com.solsazo.aipospm.ui.viewmodels.CategoryBackup
import com.solsazo.aipospm.ui.viewmodels.PasskeyBackup
import com.solsazo.aipospm.ui.viewmodels.PasswordBackup
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import com.solsazo.aipospm.ui.viewmodels.`PasswordViewModel$exportBackup$1$ExportBundle`

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several suspend lambdas share this class; classId selects which body runs.
class `NavHostKt$NavHost$33$1` : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Picks the body in create and invokeSuspend: 0 is navigation cleanup, 1 is the node launch,
     * and any other value is the export; create passes it on to the fresh instance, so that
     * instance runs the same body.
     */
    val classId: Byte
    /**
     * Mutable because body 1 only learns its CoroutineScope in create, which writes it here after
     * construction; body 0 reads a Transition from it and the export body reads the category list.
     */
    var transition: Any? = null
    /**
     * Holds the NavHostController for body 0, the BringIntoViewResponderNode for body 1 and the
     * password list for the export body; the next three fields are reused per classId in the same
     * way.
     */
    val navController: Any?
    val zIndices: Any?
    val visibleEntriesDelegate: Any?
    val composeNavigator: Any?

    constructor(transition: Any?, navController: Any?, zIndices: Any?, visibleEntriesDelegate: Any?, composeNavigator: Any?, continuation: Continuation<Any?>?, classId: Byte) : super(
        2,
        continuation
    )  {
        this.classId = classId
        this.transition = transition
        this.navController = navController
        this.zIndices = zIndices
        this.visibleEntriesDelegate = visibleEntriesDelegate
        this.composeNavigator = composeNavigator
    }

    /**
     * Builds a body-1 instance: classId is fixed to 1, the four arguments go into the shared
     * fields, and transition stays null until create stores the scope there.
     */
    constructor(node: BringIntoViewResponderNode, coordinator: NodeCoordinator, o: `FocusTargetNode$invalidateFocus$1`, lambda: `GapComposer$$ExternalSyntheticLambda0`, continuation: Continuation<Any?>?) : super(
        2,
        continuation
    )  {
        this.classId = 1
        this.navController = node
        this.zIndices = coordinator
        this.visibleEntriesDelegate = o
        this.composeNavigator = lambda
    }

    /**
     * Makes the fresh instance that invoke runs, copying the shared fields and casting them back
     * to the types the chosen body expects. A field holding the wrong class for that classId fails
     * at these casts. Body 0 and the export body ignore o.
     */
    override fun create(o: Any?, continuation: Continuation<*>): Continuation<Unit> {
        when (this.classId.toInt()) {
            0 -> {
                val navHost33Lambda =
                    `NavHostKt$NavHost$33$1`(
                        transition as Transition<NavBackStackEntry>?,
                        navController as NavHostController?,
                        zIndices as MutableObjectFloatMap<String>?,
                        visibleEntriesDelegate as State<List<NavBackStackEntry>>?,
                        composeNavigator as ComposeNavigator?,
                        continuation as Continuation<Any?>?,
                        0
                    )
                return navHost33Lambda
            }

            1 -> {
                val navHost33Lambda2 =
                    `NavHostKt$NavHost$33$1`(
                        navController as BringIntoViewResponderNode,
                        zIndices as NodeCoordinator,
                        visibleEntriesDelegate as `FocusTargetNode$invalidateFocus$1`,
                        composeNavigator as `GapComposer$$ExternalSyntheticLambda0`,
                        continuation as Continuation<Any?>?
                    )
                // Only body 1 keeps the receiver; invokeSuspend reads it back from transition as
                // the scope to launch in, so invokeSuspend must run on an instance made here.
                navHost33Lambda2.transition = o
                return navHost33Lambda2
            }

            else -> {
                val navHost33Lambda3 =
                    `NavHostKt$NavHost$33$1`(
                        transition as List<Category>?,
                        navController as List<PasswordEntry>?,
                        zIndices as List<ApiKeyEntry>?,
                        visibleEntriesDelegate as List<PasskeyEntry>?,
                        composeNavigator as PasswordViewModel?,
                        continuation as Continuation<Any?>?,
                        2
                    )
                return navHost33Lambda3
            }
        }
    }

    /**
     * Creates a new instance for every call and runs it once with a successful Unit result. Body 0
     * returns Unit whatever the run gives. The others return what invokeSuspend returns: the
     * second Job for body 1, or the export bundle.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val kCoroutineScope = p1 as CoroutineScope?
        val continuation = p2 as Continuation<*>
        when (this.classId.toInt()) {
            0 -> {
                (create(
                    kCoroutineScope,
                    continuation
                ) as `NavHostKt$NavHost$33$1`).invokeSuspend(Result.success(Unit))
                return Unit
            }

            1 -> return (create(
                kCoroutineScope,
                continuation
            ) as `NavHostKt$NavHost$33$1`).invokeSuspend(Result.success(Unit))

            else -> return (create(
                kCoroutineScope,
                continuation
            ) as `NavHostKt$NavHost$33$1`).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(o: Result<Any?>): Any? {
        when (this.classId.toInt()) {
            0 -> {
                val navController = navController as NavHostController?
                o.getOrThrow()
                val transition = this.transition as Transition<NavBackStackEntry>?
                val targetEntry = transition!!.transitionState.currentState
                // Despite the names, targetEntry is the transition's current state and
                // currentEntry is its target state; equality means the transition has settled.
                val currentEntry = transition.targetState
                // Cleanup runs only when the transition has settled and the controller has no
                // current entry or its current entry is that target. Otherwise nothing changes and
                // Unit is returned, for example while a move to another entry is still under way.
                if (targetEntry == currentEntry && (navController!!.impl.currentBackStackEntry == null || currentEntry == navController.impl.currentBackStackEntry)) {
                    val entries = (visibleEntriesDelegate as State<List<NavBackStackEntry>>).value
                    val destination = composeNavigator as ComposeNavigator
                    // Every entry in the visible list is marked complete, not just the target, so
                    // entries still shown while leaving are finished as well.
                    for (entry in entries) {
                        destination.state.markTransitionComplete(entry)
                    }
                    // Keep only the z-index of the settled target entry.
                    val obj = zIndices as MutableObjectFloatMap<String>
                    val entryIdToPreserve = currentEntry.id
                    // Keys are collected first and removed afterwards so the map isn't changed
                    // while forEachKey walks it. Example: keys A, B and C with target B leave only
                    // B; an empty map stays empty.
                    val filteredList = ArrayList<String>()
                    obj.forEachKey { obj2 ->
                        if (obj2 != entryIdToPreserve) {
                            filteredList.add(obj2)
                        }
                    }
                    for (obj3 in filteredList) {
                        obj.remove(obj3)
                    }
                }
                return Unit
            }

            1 -> {
                o.getOrThrow()
                val kCoroutineScope = this.transition as CoroutineScope?
                val node = navController as BringIntoViewResponderNode
                // Two coroutines are launched in the same scope. The first gets the node, the
                // coordinator and the third shared field, and the second gets the node and the
                // fourth shared field. The first Job is not kept; the second is returned.
                kCoroutineScope!!.launch(
                    block = `NavHostKt$NavHost$28$1`(
                        node,
                        zIndices as NodeCoordinator,
                        visibleEntriesDelegate as `FocusTargetNode$invalidateFocus$1`,
                        null,
                        14.toByte()
                    ) as suspend CoroutineScope.() -> Unit
                )
                return kCoroutineScope.launch(
                    block = `SliderState$drag$2`(
                        node,
                        composeNavigator as `GapComposer$$ExternalSyntheticLambda0`,
                        null,
                        7.toByte()
                    ) as suspend CoroutineScope.() -> Unit
                )
            }

            else -> {
                // The view model is only dereferenced inside the decrypt loops, so with empty
                // password, API key and passkey lists a null view model is never touched.
                val passwordViewModel = composeNavigator as PasswordViewModel?
                o.getOrThrow()
                val categories = this.transition as List<Category>?
                val iterator = categories!!.iterator()
                // Categories hold no secrets and are copied field by field. Each output list is
                // presized to its source, and an empty source gives an empty list; a null category
                // list fails at the !! above.
                val arrayList = ArrayList<CategoryBackup>(categories.size)
                while (iterator.hasNext()) {
                    val it = iterator.next()
                    arrayList.add(
                        CategoryBackup(
                            it.id,
                            it.name,
                            it.createdAt,
                            it.type
                        )
                    )
                }
                val list: List<CategoryBackup> = arrayList
                val passwords = navController as List<PasswordEntry>
                val iterator2 = passwords.iterator()
                val arrayList2 = ArrayList<PasswordBackup>(passwords.size)
                while (iterator2.hasNext()) {
                    val it2 = iterator2.next()
                    val decrypt = try {
                        // Each entry is decrypted with its own IV. Any exception is rethrown as
                        // IllegalStateException naming the entry and keeping the cause, so one bad
                        // entry ends the whole export and no partial bundle is returned.
                        passwordViewModel!!.cryptoManager.decrypt(it2.encryptedPassword, it2.iv)
                    } catch (e2: Exception) {
                        throw IllegalStateException(
                            "Failed to decrypt password '" + it2.title + "'. Export aborted to prevent data loss.",
                            e2
                        )
                    }
                    val encryptedTotpSecret = it2.encryptedTotpSecret
                    val totpIv = it2.totpIv
                    // The 2FA secret is decrypted only when both the ciphertext and its IV are
                    // present; if either is null the backup gets null instead of an error.
                    val str = if (encryptedTotpSecret != null && totpIv != null) {
                        try {
                            passwordViewModel!!.cryptoManager.decrypt(
                                encryptedTotpSecret,
                                totpIv
                            )
                        } catch (e: Exception) {
                            throw IllegalStateException(
                                "Failed to decrypt 2FA secret for '" + it2.title + "'. Export aborted to prevent data loss.",
                                e
                            )
                        }
                    } else {
                        null
                    }
                    // The decrypted password and 2FA secret take the place of the stored
                    // ciphertext; neither IV is passed to the backup.
                    arrayList2.add(
                        PasswordBackup(
                            it2.id,
                            it2.title,
                            it2.username,
                            decrypt,
                            it2.url,
                            it2.notes,
                            it2.categoryId,
                            it2.isFavorite,
                            it2.createdAt,
                            it2.updatedAt,
                            str,
                            it2.customOrder,
                            it2.icon,
                            it2.excludeFromAudit
                        )
                    )
                }
                val list2: List<PasswordBackup> = arrayList2
                val apiKeys = zIndices as List<ApiKeyEntry>?
                val iterator3 = apiKeys!!.iterator()
                val arrayList3 = ArrayList<ApiKeyBackup>(apiKeys.size)
                while (iterator3.hasNext()) {
                    val it3 = iterator3.next()
                    // API keys follow the same rule as passwords: decrypt with the entry's IV and
                    // abort the export on the first failure, naming the service.
                    val decrypt2 = try {
                        passwordViewModel!!.cryptoManager.decrypt(it3.encryptedApiKey, it3.iv)
                    } catch (e3: Exception) {
                        throw IllegalStateException(
                            "Failed to decrypt API key '" + it3.serviceName + "'. Export aborted to prevent data loss.",
                            e3
                        )
                    }
                    arrayList3.add(
                        ApiKeyBackup(
                            it3.id,
                            it3.serviceName,
                            decrypt2,
                            it3.notes,
                            it3.categoryId,
                            it3.isFavorite,
                            it3.createdAt,
                            it3.updatedAt,
                            it3.customOrder,
                            it3.icon
                        )
                    )
                }
                val list3: List<ApiKeyBackup> = arrayList3
                val passkeys = visibleEntriesDelegate as List<PasskeyEntry>
                val iterator4 = passkeys.iterator()
                val arrayList4 = ArrayList<PasskeyBackup>(passkeys.size)
                while (iterator4.hasNext()) {
                    val it4 = iterator4.next()
                    // Only the private key is decrypted; the public key, sign count and other
                    // passkey fields are copied as stored.
                    val decrypt3 = try {
                        passwordViewModel!!.cryptoManager.decrypt(it4.encryptedPrivateKey, it4.privateKeyIv)
                    } catch (e4: Exception) {
                        throw IllegalStateException(
                            "Failed to decrypt passkey '" + it4.rpId + "'. Export aborted to prevent data loss.",
                            e4
                        )
                    }
                    arrayList4.add(
                        PasskeyBackup(
                            it4.credentialId,
                            it4.rpId,
                            it4.rpName,
                            it4.userHandle,
                            it4.userName,
                            it4.userDisplayName,
                            decrypt3,
                            it4.publicKeyCose,
                            it4.signCount,
                            it4.createdAt,
                            it4.lastUsedAt
                        )
                    )
                }
                // The bundle holds categories, passwords, API keys and passkeys in that order;
                // reaching this line means every secret decrypted.
                return `PasswordViewModel$exportBackup$1$ExportBundle`(list, list2, list3, arrayList4)
            }
        }
    }
}
