package com.solsazo.aipospm.ui.components;

import androidx.compose.runtime.ParcelableSnapshotMutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.JobSupport;

/**
 * classId 0 ends a drag and may report a move. Any other value cancels the drag and reports no
 * move.
 */
public final class DragReorderHelperKt$dragReorderPointerInput$1$$ExternalSyntheticLambda1 implements Function0 {
    public final byte $r8$classId;
    public final DragReorderState f$0;

    public DragReorderHelperKt$dragReorderPointerInput$1$$ExternalSyntheticLambda1(DragReorderState dragReorderState, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = dragReorderState;
    }

    @Override
    public final Object invoke() {
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        DragReorderState dragReorderState = this.f$0;
        switch (classId) {
            case 0:
                // Both indices must be read before the reset below, because the reset sets them to
                // -1.
                JobSupport jobSupport = dragReorderState.autoScrollJob;
                ParcelableSnapshotMutableIntState parcelableSnapshotMutableIntState = dragReorderState.draggingItemIndex$delegate;
                // The auto-scroll job is cancelled and cleared before the drag state is reset.
                if (jobSupport != null) {
                    jobSupport.cancel(null);
                }
                dragReorderState.autoScrollJob = null;
                int fromIndex = dragReorderState.initialDragIndex;
                int toIndex = parcelableSnapshotMutableIntState.getIntValue();
                dragReorderState.draggingItemKey$delegate.setValue(null);
                parcelableSnapshotMutableIntState.setIntValue(-1);
                dragReorderState.initialDragIndex = -1;
                dragReorderState.initialItemInfo = null;
                dragReorderState.pointerYInViewport = 0.0f;
                dragReorderState.grabOffsetInItem = 0.0f;
                dragReorderState.setDraggingItemOffset(0.0f);
                // Reports only when both indices are valid and differ. Dropping an item back where
                // it started reports nothing.
                if (fromIndex >= 0 && toIndex >= 0 && fromIndex != toIndex) {
                    dragReorderState.onDragComplete.invoke(Integer.valueOf(fromIndex), Integer.valueOf(toIndex));
                }
                return unit;
            // Runs the same reset as case 0 but invokes the cancel callback instead of
            // onDragComplete.
            default:
                JobSupport runningJob = dragReorderState.autoScrollJob;
                if (runningJob != null) {
                    runningJob.cancel(null);
                }
                dragReorderState.autoScrollJob = null;
                dragReorderState.draggingItemKey$delegate.setValue(null);
                dragReorderState.draggingItemIndex$delegate.setIntValue(-1);
                dragReorderState.initialDragIndex = -1;
                dragReorderState.initialItemInfo = null;
                dragReorderState.pointerYInViewport = 0.0f;
                dragReorderState.grabOffsetInItem = 0.0f;
                dragReorderState.setDraggingItemOffset(0.0f);
                dragReorderState.onDragCancelCallback.invoke();
                return unit;
        }
    }
}
