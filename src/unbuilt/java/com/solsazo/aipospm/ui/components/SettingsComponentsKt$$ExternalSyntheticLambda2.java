package com.solsazo.aipospm.ui.components;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.foundation.text.selection.SimpleLayoutKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class serves three composables, chosen by classId: 0 runs SettingsSectionGroup, 1 runs
 * ProvideDefaultPlatformTextContextMenuProviders, and any other value runs SimpleLayout.
 */
public final class SettingsComponentsKt$$ExternalSyntheticLambda2 implements Function2 {
    public final byte $r8$classId;
    public final Modifier f$0;
    public final ComposableLambdaImpl f$1;

    /**
     * The changed argument is not stored. Every branch passes fixed flags of 49 instead.
     */
    public SettingsComponentsKt$$ExternalSyntheticLambda2(Modifier modifier, ComposableLambdaImpl content, int changed, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = modifier;
        this.f$1 = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposableLambdaImpl resolvedContent;
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        ComposableLambdaImpl content = this.f$1;
        Modifier modifier = this.f$0;
        GapComposer gapComposer = (GapComposer) composerArg;
        ((Number) changedArg).intValue();
        switch (classId) {
            case 0:
                resolvedContent = content;
                BounceClickKt.SettingsSectionGroup(modifier, resolvedContent, gapComposer, Updater.updateChangedFlags(49));
                break;
            case 1:
                AndroidTextContextMenuToolbarProvider_androidKt.ProvideDefaultPlatformTextContextMenuProviders(modifier, content, gapComposer, Updater.updateChangedFlags(49));
                resolvedContent = content;
                break;
            default:
                resolvedContent = content;
                SimpleLayoutKt.SimpleLayout(modifier, resolvedContent, gapComposer, Updater.updateChangedFlags(49));
                break;
        }
        return unit;
    }
}
