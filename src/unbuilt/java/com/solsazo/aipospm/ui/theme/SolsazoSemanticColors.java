package com.solsazo.aipospm.ui.theme;

import androidx.compose.ui.graphics.Color;

import kotlin.ULong;

/**
 * Immutable holder for the nine status colors. Each long is a packed Compose Color value, so the
 * fields are compared and hashed as raw bits rather than as Color objects.
 */
public final class SolsazoSemanticColors {
    public final long success;
    public final long successContainer;
    public final long onSuccessContainer;
    public final long warning;
    public final long warningContainer;
    public final long onWarningContainer;
    public final long danger;
    public final long dangerContainer;
    public final long onDangerContainer;

    public SolsazoSemanticColors(long success, long successContainer, long onSuccessContainer, long warning, long warningContainer, long onWarningContainer, long danger, long dangerContainer, long onDangerContainer) {
        this.success = success;
        this.successContainer = successContainer;
        this.onSuccessContainer = onSuccessContainer;
        this.warning = warning;
        this.warningContainer = warningContainer;
        this.onWarningContainer = onWarningContainer;
        this.danger = danger;
        this.dangerContainer = dangerContainer;
        this.onDangerContainer = onDangerContainer;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolsazoSemanticColors)) {
            return false;
        }
        SolsazoSemanticColors solsazoSemanticColors = (SolsazoSemanticColors) other;
        // Exact bit comparison: two colors that look alike but differ in color space or rounding
        // are not equal.
        return ULong.equals_impl0(this.success, solsazoSemanticColors.success) && ULong.equals_impl0(this.successContainer, solsazoSemanticColors.successContainer) && ULong.equals_impl0(this.onSuccessContainer, solsazoSemanticColors.onSuccessContainer) && ULong.equals_impl0(this.warning, solsazoSemanticColors.warning) && ULong.equals_impl0(this.warningContainer, solsazoSemanticColors.warningContainer) && ULong.equals_impl0(this.onWarningContainer, solsazoSemanticColors.onWarningContainer) && ULong.equals_impl0(this.danger, solsazoSemanticColors.danger) && ULong.equals_impl0(this.dangerContainer, solsazoSemanticColors.dangerContainer) && ULong.equals_impl0(this.onDangerContainer, solsazoSemanticColors.onDangerContainer);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Standard 31-multiplier hash over the same nine fields, in the same order as equals, so
        // equal instances always hash equally.
        return (((((((((((((((Long.hashCode(this.success) * 31) + Long.hashCode(this.successContainer)) * 31) + Long.hashCode(this.onSuccessContainer)) * 31) + Long.hashCode(this.warning)) * 31) + Long.hashCode(this.warningContainer)) * 31) + Long.hashCode(this.onWarningContainer)) * 31) + Long.hashCode(this.danger)) * 31) + Long.hashCode(this.dangerContainer)) * 31) + Long.hashCode(this.onDangerContainer);
    }

    @Override // java.lang.Object
    public final String toString() {
        long success = this.success;
        long successContainer = this.successContainer;
        long onSuccessContainer = this.onSuccessContainer;
        long warning = this.warning;
        long warningContainer = this.warningContainer;
        long onWarningContainer = this.onWarningContainer;
        long danger = this.danger;
        long dangerContainer = this.dangerContainer;
        long onDangerContainer = this.onDangerContainer;
        // Each long is passed through Color so the text shows a readable color instead of a bare
        // packed number.
        return "SolsazoSemanticColors(success=" + Color.toString_impl(success) + ", successContainer=" + Color.toString_impl(successContainer) + ", onSuccessContainer=" + Color.toString_impl(onSuccessContainer) + ", warning=" + Color.toString_impl(warning) + ", warningContainer=" + Color.toString_impl(warningContainer) + ", onWarningContainer=" + Color.toString_impl(onWarningContainer) + ", danger=" + Color.toString_impl(danger) + ", dangerContainer=" + Color.toString_impl(dangerContainer) + ", onDangerContainer=" + Color.toString_impl(onDangerContainer) + ")";
    }
}
