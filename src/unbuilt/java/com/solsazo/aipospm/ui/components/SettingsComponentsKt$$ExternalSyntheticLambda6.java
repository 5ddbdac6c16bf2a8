package com.solsazo.aipospm.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Runs SettingsStatusPill again with the captured label, both colors and the modifier.
 */
public final class SettingsComponentsKt$$ExternalSyntheticLambda6 implements Function2 {
    public final String f$0;
    public final long f$1;
    public final long f$2;
    public final Modifier f$3;
    public final int f$4;

    public SettingsComponentsKt$$ExternalSyntheticLambda6(String label, long color, long contentColor, Modifier modifier, int changed) {
        this.f$0 = label;
        this.f$1 = color;
        this.f$2 = contentColor;
        this.f$3 = modifier;
        this.f$4 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer gapComposer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        // Bit 0 is set on the captured flags before they are passed on.
        int updateChangedFlags = Updater.updateChangedFlags(this.f$4 | 1);
        BounceClickKt.SettingsStatusPill_eopBjH0(this.f$0, this.f$1, this.f$2, this.f$3, gapComposer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
