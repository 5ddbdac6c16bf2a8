package com.solsazo.aipospm.ui.components;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Draws the captured number as a bold small label in the captured color.
 */
public final class VaultSectionHeaderKt$$ExternalSyntheticLambda0 implements Function3 {
    public final int f$0;
    public final long f$1;

    public VaultSectionHeaderKt$$ExternalSyntheticLambda0(int number, long color) {
        this.f$0 = number;
        this.f$1 = color;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int changed = ((Number) changedArg).intValue();
        ColumnScopeInstance columnScopeInstance = (ColumnScopeInstance) scopeArg;
        columnScopeInstance.getClass();
        GapComposer gapComposer = (GapComposer) composerArg;
        // The body is skipped only when bit 0 is clear and the flags mark the inputs unchanged,
        // that is, when changed & 17 equals 16.
        if (gapComposer.shouldExecute(changed & 1, (changed & 17) != 16)) {
            String text = String.valueOf(this.f$0);
            TextStyle labelSmall = ((Typography) gapComposer.consume(TypographyKt.LocalTypography)).labelSmall;
            // Pads the label by 6 dp horizontally and 2 dp vertically.
            TextKt.Text_Nvy7gAk(text, SpacerKt.padding_VpY3zN4(Modifier$Companion.$$INSTANCE, 6.0f, 2.0f), this.f$1, 0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, labelSmall, gapComposer, 1572912, 0, 131000);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
