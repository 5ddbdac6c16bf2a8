package com.solsazo.aipospm.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments of AdaptiveCenteredBox so the call can be run again with the same inputs.
 */
public final class AdaptiveLayoutKt$$ExternalSyntheticLambda0 implements Function2 {
    public final Modifier f$0;
    public final float f$1;
    public final BiasAlignment f$2;
    public final ComposableLambdaImpl f$3;
    public final int f$4;
    public final byte f$5;

    public AdaptiveLayoutKt$$ExternalSyntheticLambda0(Modifier modifier, float sizeDp, BiasAlignment alignment, ComposableLambdaImpl content, int changed, int defaults) {
        this.f$0 = modifier;
        this.f$1 = sizeDp;
        this.f$2 = alignment;
        this.f$3 = content;
        this.f$4 = changed;
        // defaults is stored as a byte, so only its low eight bits are kept.
        this.f$5 = (byte) defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer gapComposer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 is set on the captured flags before they are passed back to the composable.
        int updateChangedFlags = Updater.updateChangedFlags(this.f$4 | 1);
        BounceClickKt.AdaptiveCenteredBox_DzVHIIc(this.f$0, this.f$1, this.f$2, this.f$3, gapComposer, updateChangedFlags, this.f$5);
        return Unit.INSTANCE;
    }
}
