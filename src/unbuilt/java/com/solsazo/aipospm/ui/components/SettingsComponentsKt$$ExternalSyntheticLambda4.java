package com.solsazo.aipospm.ui.components;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Runs SettingsSwitchRow again with the captured title, subtitle, state, callback, modifier and
 * enabled flag.
 */
public final class SettingsComponentsKt$$ExternalSyntheticLambda4 implements Function2 {
    public final String f$0;
    public final String f$1;
    public final boolean f$2;
    public final Function1 f$3;
    public final Modifier f$4;
    public final boolean f$5;

    /**
     * changed is not kept. The call below always uses fixed flags of 55.
     */
    public SettingsComponentsKt$$ExternalSyntheticLambda4(String title, String subtitle, boolean checked, Function1 onCheckedChange, Modifier modifier, boolean enabled, int changed) {
        this.f$0 = title;
        this.f$1 = subtitle;
        this.f$2 = checked;
        this.f$3 = onCheckedChange;
        this.f$4 = modifier;
        this.f$5 = enabled;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        GapComposer gapComposer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        int updateChangedFlags = Updater.updateChangedFlags(55);
        BounceClickKt.SettingsSwitchRow(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, gapComposer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
