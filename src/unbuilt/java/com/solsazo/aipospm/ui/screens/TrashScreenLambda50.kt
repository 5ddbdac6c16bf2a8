/*
 * Packs many unrelated callbacks into one function object: each secondary constructor sets a
 * componentId, fixed or passed in, and spreads its captured values across five untyped slots, and
 * invoke casts those slots back and runs the body chosen by that id. The bodies draw a text
 * cursor, register an activity-result launcher, sum mouse-wheel deltas, fill a text input request,
 * rebuild navigation back-stack entries, start a camera provider, handle a picked document URI,
 * report a vault import result and feed three lazy lists. Slot order differs per constructor, so a
 * body must read the slot its constructor wrote.
 */
package com.solsazo.aipospm.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.camera.camera2.interop.`CaptureRequestOptions$Builder$$ExternalSyntheticLambda0`
import androidx.camera.core.CameraX
import androidx.camera.core.impl.utils.executor.DirectExecutor
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.camera.view.`PreviewView$1`
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.`CoreTextFieldKt$$ExternalSyntheticLambda11`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.getMainExecutor
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`
import androidx.core.viewtree.ViewTree
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.`NavHostKt$NavHost$32`
import androidx.navigation.internal.NavControllerImpl
import androidx.profileinstaller.DeviceProfileWriter
import com.solsazo.aipospm.autofill.AutofillMatcherLambda2
import com.solsazo.aipospm.autofill.AutofillVaultPickerItems3
import com.solsazo.aipospm.data.PasswordDaoLambda9
import com.solsazo.aipospm.ui.components.CameraPreviewLambda0
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel
import com.solsazo.aipospm.ui.viewmodels.VaultImportResult
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.`FlowKt__DelayKt$$ExternalSyntheticLambda0`
import kotlinx.coroutines.flow.internal.`ChannelFlow$collect$2`
import kotlinx.coroutines.launch

// Several lambda bodies sharing one class; componentId selects the body.
class TrashScreenLambda50 private constructor(
    @JvmField val componentId: Byte,
    @JvmField val functionStore0: Any?,
    @JvmField val functionStore1: Any?,
    @JvmField val functionStore2: Any?,
    @JvmField val functionStore3: Any?,
    @JvmField val functionStore4: Any?
) : (Any?) -> Any? {

    /**
     * Builds the import-result callback (id 8) with the slots reordered: state goes to slot 0,
     * state3 to slot 1, scope to slot 2, state1 to slot 3 and state2 to slot 4. That is why the id
     * 8 body reads the message from slot 1 and the title from slot 4.
     */
    constructor(
        scope: CoroutineScope?,
        state: MutableState<*>?,
        state1: SnackbarHostState?,
        state2: MutableState<*>?,
        state3: MutableState<*>?
    ) : this(8.toByte(), state, state3, scope, state1, state2)

    /**
     * Builds the launcher-registration body (id 1): state lands in slot 0, registry in 1, key in
     * 2, contract in 3 and holder in 4.
     */
    constructor(
        holder: ActivityResultLauncherHolder<*>?,
        registry: `ComponentActivity$activityResultRegistry$1`?,
        key: String?,
        contract: FragmentManager.FragmentIntentSenderContract?,
        state: MutableState<*>?
    ) : this(1.toByte(), state, registry, key, contract, holder)

    /**
     * Takes the id from the caller and stores the arguments in slots 0 to 4 in the order given,
     * which is the layout the list bodies read: state, view model, scope, snackbar host, item
     * state.
     */
    constructor(
        state: MutableState<*>?,
        model: AndroidViewModel?,
        scope: CoroutineScope?,
        state1: SnackbarHostState?,
        state2: MutableState<*>?,
        componentId: Byte
    ) : this(componentId, state, model, scope, state1, state2)

    /**
     * Generic form with a rotated layout: second goes to slot 4 while third, fourth and fifth move
     * down to slots 1 to 3, so a body reading slot 4 gets the second argument.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        componentId: Byte
    ) : this(componentId, first, third, fourth, fifth, second)

    /**
     * Builds the URI body (id 7): state goes to slot 0 and receives the URI string, context to
     * slot 1, state1 to slot 4 and is cleared to empty text, state2 to slot 2 and is set false,
     * state3 to slot 3 and is set true.
     */
    constructor(
        context: Context?,
        state: MutableState<*>?,
        state1: MutableState<*>?,
        state2: MutableState<*>?,
        state3: MutableState<*>?
    ) : this(7.toByte(), state, context, state2, state3, state1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Every branch casts slots to the types its constructor stored, so an id paired with the
        // wrong slot layout fails with ClassCastException when invoked, not when constructed.
        return when (componentId.toInt()) {
            // Draw body: draws the node's own content, then overlays the cursor as a vertical
            // line.
            3 -> {
                val cursorState = functionStore0 as CursorAnimationState
                val offsetMapping = functionStore4 as OffsetMapping
                val textFieldValue = functionStore1 as TextFieldValue
                val textFieldState = functionStore2 as LegacyTextFieldState
                val cursorBrush = functionStore3 as SolidColor?
                val drawScope = p1 as LayoutNodeDrawScope
                // Content is drawn before the alpha check, so the text stays visible while the
                // cursor is hidden.
                drawScope.drawContent()
                val canvasDrawScope = drawScope.canvasDrawScope
                val alpha = cursorState.`cursorAlpha$delegate`.floatValue
                // At zero alpha nothing more is drawn.
                if (alpha != 0f) {
                    // The selection packs its start in the high 32 bits; shifting right by 32
                    // takes that start offset, which is mapped through the offset mapping to a
                    // position in the displayed text.
                    val cursorOffset = offsetMapping.originalToTransformed((textFieldValue.selection shr 32).toInt())
                    val layoutResult = textFieldState.layoutResult
                    val rawRect = if (layoutResult != null) {
                        layoutResult.value.getCursorRect(cursorOffset)
                    } else {
                        // With no layout yet, a zero rect puts the cursor at the left clamp with
                        // zero height.
                        Rect(0f, 0f, 0f, 0f)
                    }
                    // Width is 2 dp in pixels, floored and never below 1: at density 2.625 that is
                    // floor(5.25) = 5 px; at density 0.4 it is floor(0.8) = 0, raised to 1.
                    var cursorWidth = floor(drawScope.toPx_0680j_4(2f))
                    if (cursorWidth < 1f) {
                        cursorWidth = 1f
                    }

                    // Keeps the cursor line inside the canvas width.
                    val minLeft = cursorWidth / 2f
                    // Canvas width sits in the high 32 bits of the packed size. Example: width 100
                    // and a 5 px cursor give minLeft 2.5 and maxRight 97.5, so a rect left of 99
                    // gives centerX 101.5, which is clamped to 97.5.
                    val maxRight = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - minLeft
                    var centerX = rawRect.left + minLeft
                    if (centerX > maxRight) {
                        centerX = maxRight
                    }
                    if (centerX < minLeft) {
                        centerX = minLeft
                    }
                    // Odd-width cursor strokes use half-pixel-centered coordinates.
                    val pixelCenterX = if (cursorWidth.toInt() % 2 == 1) {
                        // For the 5 px width, 97.5 becomes floor(97.5) + 0.5 = 97.5, so the stroke
                        // covers whole pixels 95 to 100; with an even width of 4, round takes 97.5
                        // to 98 (ties go to even), covering 96 to 100.
                        floor(centerX) + 0.5f
                    } else {
                        round(centerX)
                    }
                    // Packs x into the high and y into the low 32 bits, giving a vertical line at
                    // pixelCenterX from the rect's top to its bottom.
                    val start = (pixelCenterX.toRawBits().toLong() shl 32) or
                        (rawRect.top.toRawBits().toLong() and 0xffffffffL)
                    val end = (pixelCenterX.toRawBits().toLong() shl 32) or
                        (rawRect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val drawContext = canvasDrawScope.drawParams.canvas
                    // The stroke paint is cached on the draw scope and created only on first use.
                    // Because it outlives this call, each property below is set only when it
                    // differs from what the cursor needs, which skips redundant setter calls.
                    var paint = canvasDrawScope.strokePaint
                    if (paint == null) {
                        paint = Paint()
                        paint.setStyle_k9PVt8s(1)
                        canvasDrawScope.strokePaint = paint
                    }
                    val internalPaint = paint.internalPaint as android.graphics.Paint
                    // With a brush, the brush applies its colour together with the cursor alpha.
                    // Without one, only the alpha is brought into line, compared after dividing
                    // the paint's 0 to 255 alpha by 255.
                    if (cursorBrush != null) {
                        cursorBrush.applyTo_Pq9zytI(
                            alpha,
                            canvasDrawScope.getSize_NH_jbRc(),
                            paint
                        )
                    } else if (internalPaint.alpha / 255f != alpha) {
                        paint.setAlpha(alpha)
                    }
                    if (paint.internalColorFilter != null) {
                        paint.setColorFilter(null)
                    }
                    if (paint._blendMode != 3) {
                        paint.setBlendMode_s9anfk8(3)
                    }
                    if (internalPaint.strokeWidth != cursorWidth) {
                        paint.setStrokeWidth(cursorWidth)
                    }
                    if (internalPaint.strokeMiter != 4f) {
                        internalPaint.strokeMiter = 4f
                    }
                    if (paint.getStrokeCap_KaPHkGw() != 0) {
                        paint.setStrokeCap_BeK7IIE(0)
                    }
                    if (paint.getStrokeJoin_LxFBmk8() != 0) {
                        paint.setStrokeJoin_Ww9F2mQ(0)
                    }
                    if (!internalPaint.isFilterBitmap) {
                        paint.setFilterQuality_vDHp3xo(1)
                    }
                    drawContext.drawLine_Wko1d7g(start, end, paint)
                }
                Unit
            }

            // Effect body: registers a launcher with the activity's result registry under
            // launcherKey and stores it in the holder. The callback passed to register is built
            // around resultState. The returned object is built around the same holder and is this
            // body's result.
            1 -> {
                val holder = functionStore4 as ActivityResultLauncherHolder<Any?>
                val activityRegistry = functionStore1 as `ComponentActivity$activityResultRegistry$1`
                val launcherKey = functionStore2 as String?
                val contract = functionStore3 as FragmentManager.FragmentIntentSenderContract?
                val resultState = functionStore0 as MutableState<*>?
                holder.launcher = activityRegistry.register(
                    launcherKey,
                    contract,
                    `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(resultState, 1.toByte())
                )
                `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(holder, 1.toByte())
            }

            // Mouse-wheel step: sums whatever deltas are waiting in the writer's current channel.
            // A null sum means none were waiting, and the body returns false without touching any
            // ref.
            2 -> {
                val profileWriter = functionStore0 as DeviceProfileWriter
                val delta = functionStore4 as Ref.ObjectRef<MouseWheelScrollingLogic.MouseWheelScrollDelta>
                val scrollAxis = functionStore1 as Ref.FloatRef
                val logic = functionStore2 as ScrollingLogic
                val scrolled = functionStore3 as Ref.BooleanRef
                val wheelDelta = p1 as Float
                val offset = DeviceProfileWriter.sumOrNull(profileWriter.mCurProfile as BufferedChannel<*>)
                if (offset != null) {
                    profileWriter.trackVelocity(offset)
                    // The sum is added to the running delta in the shared ref, so repeated calls
                    // accumulate.
                    val combined = delta.element.plus(offset)
                    delta.element = combined
                    // Converts the accumulated delta to a single-axis value, reversed when the
                    // scrolling logic requires it, and stores it for the caller.
                    scrollAxis.element = logic.toSingleAxisDeltaFromAngle_k_4lQ0M(logic.reverseIfNeeded_MK_Hz9U(combined.value))
                    // The scrolled flag is true only when the axis value minus this wheel delta is
                    // not a low delta according to isLowScrollingDelta.
                    scrolled.element = !isLowScrollingDelta(scrollAxis.element - wheelDelta)
                    true
                } else {
                    false
                }
            }

            // Picker-result body. It updates state only for a non-null URI; a null URI leaves all
            // four states unchanged.
            7 -> {
                val context = functionStore1 as Context
                val uriState = functionStore0 as MutableState<Any?>
                val textState = functionStore4 as MutableState<Any?>
                val falseState = functionStore2 as MutableState<Any?>
                val trueState = functionStore3 as MutableState<Any?>
                val uri = p1 as Uri?
                if (uri != null) {
                    try {
                        // Asks for a persistable read grant on the URI. A SecurityException is
                        // caught and ignored, so the URI is still stored when the grant fails.
                        context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } catch (_: SecurityException) {
                    }

                    // After the URI string is stored, the text state is cleared, the third state
                    // is set false and the fourth set true, in that order.
                    uriState.value = uri.toString()
                    textState.value = ""
                    falseState.value = false
                    trueState.value = true
                }
                Unit
            }

            // Fills a text input request from the captured field value, IME options and callbacks,
            // plus the adapter's current modifier node.
            4 -> {
                val state = functionStore0 as TextFieldValue?
                val adapter = functionStore4 as AndroidLegacyPlatformTextInputServiceAdapter
                val imeOptions = functionStore1 as ImeOptions?
                val onEditCommand = functionStore2 as AutofillMatcherLambda2?
                val onImeAction = functionStore3 as `CoreTextFieldKt$$ExternalSyntheticLambda11`?
                val request = p1 as LegacyTextInputMethodRequest
                // When the adapter has no node, the text field state, selection manager and view
                // configuration on the request are all set to null.
                val node = adapter.textInputModifierNode
                request.state = state
                request.imeOptions = imeOptions
                request.onEditCommand = onEditCommand
                request.onImeActionPerformed = onImeAction
                request.legacyTextFieldState = node?.legacyTextFieldState
                request.textFieldSelectionManager = node?.textFieldSelectionManager
                val resolvedConfiguration = if (node != null) {
                    node.currentValueOf(LocalViewConfiguration) as ViewConfiguration?
                } else {
                    null
                }
                request.viewConfiguration = resolvedConfiguration
                Unit
            }

            // Back-stack rebuild step. It sets visited first, so the caller can tell that at least
            // one entry was seen.
            5 -> {
                val visited = functionStore0 as Ref.BooleanRef
                val backStackEntryList = functionStore4 as ArrayList<NavBackStackEntry>
                val nextIndex = functionStore1 as Ref.IntRef
                val navController = functionStore2 as NavControllerImpl
                val args = functionStore3 as Bundle?
                val entry = p1 as NavBackStackEntry
                visited.element = true
                // Example: for a list [A, B, C, D] with nextIndex 0, entry C (index 2) yields [A,
                // B, C] and moves nextIndex to 3; D then yields [D] and moves it to 4. An entry
                // missing from the list yields an empty chain and leaves nextIndex alone.
                val entryIndex = backStackEntryList.indexOf(entry)
                val chainEntries = if (entryIndex != -1) {
                    // ArrayList.subList returns a view of the list, not a copy. Matches must
                    // arrive in ascending index order: an index before nextIndex would make
                    // subList throw.
                    val result = backStackEntryList.subList(nextIndex.element, entryIndex + 1)
                    nextIndex.element = entryIndex + 1
                    result
                } else {
                    emptyList()
                }
                // Each entry is added with its own destination and the shared args, along with the
                // entries collected since the previous match.
                navController.addEntryToBackStack(entry.destination, args, entry, chainEntries)
                Unit
            }

            // Camera start body: initializes the process camera provider, then hands the result to
            // a listener together with the lifecycle owner, preview view, executor and callback.
            6 -> {
                val context = functionStore0 as Context
                val lifecycleOwner = functionStore4 as LifecycleOwner?
                val previewView = functionStore1 as PreviewView?
                val executor = functionStore2 as ExecutorService?
                val callback = functionStore3 as ((Any?) -> Any?)?
                val provider = ProcessCameraProvider.sAppInstance
                // The initialize future is created at most once, under the provider's lock, and
                // later calls reuse it, so a CameraX instance is built only when no future exists
                // yet.
                val initializeFuture = synchronized(provider.mLock) {
                    var future = provider.mCameraXInitializeFuture
                    if (future == null) {
                        val cameraX = CameraX(context)
                        future = ViewTree.getFuture(
                            `CaptureRequestOptions$Builder$$ExternalSyntheticLambda0`(provider, cameraX, 5.toByte())
                        )
                        provider.mCameraXInitializeFuture = future
                    }
                    future
                }
                // Chains a further async step after initialization. It runs on the direct
                // executor, so it continues on whichever thread completes the future.
                val chain = Futures.transformAsync(
                    initializeFuture,
                    `PreviewView$1`(
                        `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(context, 9.toByte()),
                        20.toByte()
                    ),
                    DirectExecutor.getInstance()
                )
                // providerRef starts empty and is shared by two objects: the listener, which runs
                // on the context's main executor when the chain completes, and the returned
                // object, which also receives the executor.
                val providerRef = Ref.ObjectRef<Any?>()
                chain.addListener(
                    CameraPreviewLambda0(
                        chain,
                        providerRef,
                        lifecycleOwner,
                        previewView,
                        executor,
                        context,
                        callback,
                        0.toByte()
                    ),
                    getMainExecutor(context)
                )
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(providerRef, executor, 11.toByte())
            }

            // Import-result body: updates the import states and then reports the outcome.
            8 -> {
                val scope = functionStore2 as CoroutineScope
                val importingState = functionStore0 as MutableState<Any?>
                val snackbarHostState = functionStore3 as SnackbarHostState?
                val title = functionStore4 as MutableState<Any?>
                val message = functionStore1 as MutableState<Any?>
                val result = p1 as VaultImportResult
                // The importing flag is cleared first, so it ends whichever result arrives.
                importingState.value = false
                when (result) {
                    is VaultImportResult.Success -> {
                        // A count of 1 gives "credential"; 0 or 3 give "credentials".
                        val unit = if (result.count == 1) "credential" else "credentials"
                        // The snackbar message is built and shown inside a coroutine launched on
                        // scope. The host, result and unit word are passed to that coroutine.
                        scope.launch(
                            block = `ChannelFlow$collect$2`(snackbarHostState, result, unit, null, 3.toByte())
                                as suspend CoroutineScope.() -> Unit
                        )
                    }

                    is VaultImportResult.EncryptedExport -> {
                        // Non-success results set a title and message pair instead of showing a
                        // snackbar. Encrypted exports and errors pass their own message through,
                        // and an empty import uses fixed text.
                        title.value = "Encrypted Export Detected"
                        message.value = result.message
                    }

                    is VaultImportResult.Empty -> {
                        title.value = "No Credentials Imported"
                        message.value = "No credentials could be imported. Please verify that the file is a valid CSV or unencrypted Bitwarden JSON export containing login entries."
                    }

                    is VaultImportResult.Error -> {
                        title.value = "Import Failed"
                        message.value = result.message
                    }
                }
                Unit
            }

            // Lazy list content for password entries, registered as a single items block.
            0 -> {
                val entriesState = functionStore0 as MutableState<*>
                val viewModel = functionStore1 as PasswordViewModel?
                val scope = functionStore2 as CoroutineScope?
                val snackbarHostState = functionStore3 as SnackbarHostState?
                val itemState = functionStore4 as MutableState<*>?
                val content = p1 as LazyListIntervalContent
                // The list is read from state each time this body runs, so the items reflect the
                // current value.
                val entries = entriesState.value as List<*>
                val keySelector = PasswordDaoLambda9(29.toByte())
                val size = entries.size
                val key = `Latch$await$2$2`(keySelector, entries, 16.toByte())
                val contentType = AutofillVaultPickerItems3(entries, 7.toByte())
                val itemContent = `NavHostKt$NavHost$32`(entries, viewModel, scope, snackbarHostState, itemState, 3.toByte())
                // Size, key and content type all come from the single entries read above, so they
                // agree on the list length.
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                Unit
            }

            // Same shape as the password list, but with the API key view model and different
            // helper ids.
            9 -> {
                val entriesState = functionStore0 as MutableState<*>
                val viewModel = functionStore1 as ApiKeyViewModel?
                val scope = functionStore2 as CoroutineScope?
                val snackbarHostState = functionStore3 as SnackbarHostState?
                val itemState = functionStore4 as MutableState<*>?
                val content = p1 as LazyListIntervalContent
                val entries = entriesState.value as List<*>
                val keySelector = PasswordDaoLambda9(28.toByte())
                val size = entries.size
                val key = `Latch$await$2$2`(keySelector, entries, 17.toByte())
                val contentType = AutofillVaultPickerItems3(entries, 8.toByte())
                val itemContent = `NavHostKt$NavHost$32`(entries, viewModel, scope, snackbarHostState, itemState, 4.toByte())
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                Unit
            }

            else -> {
                // Any id not matched above lands here: the passkey list, built the same way but
                // with its own key selector.
                val entriesState = functionStore0 as MutableState<*>
                val viewModel = functionStore1 as PasskeyViewModel?
                val scope = functionStore2 as CoroutineScope?
                val snackbarHostState = functionStore3 as SnackbarHostState?
                val itemState = functionStore4 as MutableState<*>?
                val content = p1 as LazyListIntervalContent
                val entries = entriesState.value as List<*>
                val keySelector = `FlowKt__DelayKt$$ExternalSyntheticLambda0`(1.toByte())
                val size = entries.size
                val key = `Latch$await$2$2`(keySelector, entries, 18.toByte())
                val contentType = AutofillVaultPickerItems3(entries, 9.toByte())
                val itemContent = `NavHostKt$NavHost$32`(entries, viewModel, scope, snackbarHostState, itemState, 5.toByte())
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                Unit
            }
        }
    }
}
