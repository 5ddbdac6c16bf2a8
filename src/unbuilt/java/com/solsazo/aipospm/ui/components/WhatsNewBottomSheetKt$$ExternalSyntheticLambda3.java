package com.solsazo.aipospm.ui.components;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * classId says which constructor was used: 0 runs WhatsNewBottomSheet and 1 runs
 * ContextMenuColumnBuilder. The fields are typed as Object, so the casts in invoke depend on that
 * pairing.
 */
public final class WhatsNewBottomSheetKt$$ExternalSyntheticLambda3 implements Function2 {
    public final byte $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Function f$2;
    public final byte f$3;

    public WhatsNewBottomSheetKt$$ExternalSyntheticLambda3(String text, Function0 firstCallback, Function0 secondCallback, int changed) {
        this.$r8$classId = (byte) 0;
        this.f$0 = text;
        this.f$1 = firstCallback;
        this.f$2 = secondCallback;
        // f$3 holds changed here but holds defaults in the other constructor. Either way only the
        // low eight bits are kept.
        this.f$3 = (byte) changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.$r8$classId) {
            case 0:
                BounceClickKt.WhatsNewBottomSheet((String) this.f$0, (Function0) this.f$1, (Function0) this.f$2, (GapComposer) composerArg, Updater.updateChangedFlags(this.f$3 | 1));
                break;
            default:
                // Fixed flags of 1 are passed, along with the captured defaults.
                ContextMenuUiKt.ContextMenuColumnBuilder((Modifier) this.f$0, (ContextMenuColors) this.f$1, (Function1) this.f$2, (GapComposer) composerArg, Updater.updateChangedFlags(1), this.f$3);
                break;
        }
        return Unit.INSTANCE;
    }

    public WhatsNewBottomSheetKt$$ExternalSyntheticLambda3(Modifier modifier, ContextMenuColors contextMenuColors, Function1 builder, int changed, int defaults) {
        this.$r8$classId = (byte) 1;
        this.f$0 = modifier;
        this.f$1 = contextMenuColors;
        this.f$2 = builder;
        this.f$3 = (byte) defaults;
    }
}
