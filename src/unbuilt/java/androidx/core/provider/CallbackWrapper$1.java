/*
 * A Runnable whose behaviour is picked by `$r8$classId`. The cases are: deliver a retrieved
 * typeface to a font callback, report a finished future to a FutureCallback, forward an input
 * future's outcome into a chaining future's completer, hand a value to an Edge, resume a
 * continuation undispatched, drain a LimitedDispatcher's task queue, or fire a select timeout. The
 * two object fields hold each case's operands, and which field holds what changes from case to
 * case, so the field names do not describe their contents. Only case 6 writes to a field after
 * construction.
 */
package androidx.core.provider;

import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextHelper$1;
import androidx.camera.core.impl.utils.futures.ChainingListenableFuture;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.impl.utils.futures.FutureChain;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.Edge;
import androidx.compose.ui.draw.DrawResult;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.LimitedDispatcher;
import kotlinx.coroutines.selects.OnTimeout;
import kotlinx.coroutines.selects.SelectImplementation;

public final class CallbackWrapper$1 implements Runnable {
    /**
     * This value is fixed at construction. Values 0 to 6 select the matching case, and any other
     * value takes the default select-timeout branch.
     */
    public final byte $r8$classId;
    public final Object val$typeface;
    /**
     * This field is not final because case 6 replaces it with each next queued task.
     */
    public Object val$callback;

    /**
     * The arguments come in the order classId, then the object for val$typeface, then the one for
     * val$callback.
     */
    public CallbackWrapper$1(byte classId, Object typeface, Object callback, boolean flag) {
        this.$r8$classId = classId;
        this.val$typeface = typeface;
        this.val$callback = callback;
    }

    /**
     * The order here is reversed: the callback comes first and the classId last.
     */
    public CallbackWrapper$1(Object callback, Object typeface, byte classId) {
        this.$r8$classId = classId;
        this.val$callback = callback;
        this.val$typeface = typeface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int tasksRun = 0;
        switch (this.$r8$classId) {
            case 0:
                // The font callback is read from drawResult.block when the task runs. If it is
                // null, the typeface is simply dropped.
                DrawResult drawResult = (DrawResult) this.val$callback;
                Typeface typeface = (Typeface) this.val$typeface;
                AppCompatTextHelper$1 appCompatTextHelper$1 = (AppCompatTextHelper$1) drawResult.block;
                if (appCompatTextHelper$1 != null) {
                    appCompatTextHelper$1.onFontRetrieved(typeface);
                }
                return;
            case 1:
                FutureCallback futureCallback = (FutureCallback) this.val$typeface;
                Object done;
                try {
                    // Any RuntimeException or Error while reading the value goes to onFailure, so
                    // the callback gets exactly one of onSuccess or onFailure.
                    done = Futures.getDone((ListenableFuture) this.val$callback);
                } catch (ExecutionException e) {
                    // The ExecutionException is unwrapped so the callback sees the original
                    // failure. A wrapper with no cause is passed on as it is.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        futureCallback.onFailure(e);
                        return;
                    } else {
                        futureCallback.onFailure(cause);
                        return;
                    }
                } catch (RuntimeException | Error e2) {
                    futureCallback.onFailure(e2);
                    return;
                }
                futureCallback.onSuccess(done);
                return;
            case 2:
                // On success the value goes to the completer, and on failure the completer gets
                // the unwrapped cause. A cancelled input cancels the chain without interrupting
                // it. A null completer discards the outcome. In every outcome, the finally clears
                // mOutputFuture.
                try {
                    FutureChain futureChain = (ChainingListenableFuture) this.val$typeface;
                    Object uninterruptibly = Futures.getUninterruptibly((ListenableFuture) this.val$callback);
                    CallbackToFutureAdapter$Completer callbackToFutureAdapter$Completer = futureChain.mCompleter;
                    if (callbackToFutureAdapter$Completer != null) {
                        callbackToFutureAdapter$Completer.set(uninterruptibly);
                    }
                } catch (CancellationException unused) {
                    ((ChainingListenableFuture) this.val$typeface).cancel(false);
                } catch (ExecutionException e3) {
                    FutureChain failedChain = (ChainingListenableFuture) this.val$typeface;
                    Throwable cause2 = e3.getCause();
                    CallbackToFutureAdapter$Completer callbackToFutureAdapter$Completer2 = failedChain.mCompleter;
                    if (callbackToFutureAdapter$Completer2 != null) {
                        callbackToFutureAdapter$Completer2.setException(cause2);
                    }
                } finally {
                    ((ChainingListenableFuture) this.val$typeface).mOutputFuture = null;
                }
                return;
            case 3:
                ((Edge) this.val$callback).accept(this.val$typeface);
                return;
            // The continuation is resumed on the current thread, with the dispatcher as its
            // result. In case 4 the continuation sits in val$typeface, while in case 5 it sits in
            // val$callback.
            case 4:
                ((CancellableContinuationImpl) this.val$typeface).resumeUndispatched((ExecutorCoroutineDispatcherImpl) this.val$callback);
                return;
            case 5:
                ((CancellableContinuationImpl) this.val$callback).resumeUndispatched((HandlerContext) this.val$typeface);
                return;
            case 6:
                // Tasks run one after another on this thread. A task that throws is reported
                // through handleCoroutineException and does not stop the loop.
                LimitedDispatcher limitedDispatcher = (LimitedDispatcher) this.val$typeface;
                CoroutineDispatcher coroutineDispatcher = limitedDispatcher.dispatcher;
                // Runs queued tasks in batches of 16, then yields back to the dispatcher if it asks for it
                do {
                    try {
                        ((Runnable) this.val$callback).run();
                    } catch (Throwable th) {
                        DelayKt.handleCoroutineException(th, EmptyCoroutineContext.INSTANCE);
                    }
                    // A null return means the queue is empty, so the method returns without
                    // dispatching again.
                    Runnable nextTask = limitedDispatcher.obtainTaskOrDeallocateWorker();
                    if (nextTask == null) {
                        return;
                    }
                    this.val$callback = nextTask;
                } while (++tasksRun < 16 || !coroutineDispatcher.isDispatchNeeded(limitedDispatcher));
                // The runnable dispatches itself again with the next task already stored in
                // val$callback, so that task runs first in the next batch.
                coroutineDispatcher.dispatch(limitedDispatcher, this);
                return;
            default:
                ((SelectImplementation) this.val$callback).trySelectInternal((OnTimeout) this.val$typeface, Unit.INSTANCE);
                return;
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        // Only case 1 has a custom form, "CallbackWrapper$1," followed by the callback. Every
        // other case uses Object's default.
        switch (this.$r8$classId) {
            case 1:
                StringBuilder sb = new StringBuilder(CallbackWrapper$1.class.getSimpleName());
                sb.append(",");
                sb.append((FutureCallback) this.val$typeface);
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
