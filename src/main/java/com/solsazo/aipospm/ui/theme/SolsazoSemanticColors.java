/*
 * Holds nine packed color values for success, warning and danger states, each as a main tone, a
 * container tone and a tone drawn on that container. Instances are immutable value objects: the
 * constructor sets every field once, and equals, hashCode and toString all walk the same nine
 * fields in the same order. A field added later must be added to all four.
 */
package com.solsazo.aipospm.ui.theme;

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

    /**
     * Arguments are taken by position in field order, and all nine are longs, so the compiler will
     * not catch two of them being swapped.
     */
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

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolsazoSemanticColors)) {
            return false;
        }
        SolsazoSemanticColors solsazoSemanticColors = (SolsazoSemanticColors) other;
        // Compares the raw long bits of each field, with no tolerance or color-space conversion,
        // so two instances are equal only when all nine values match exactly.
        return this.success == solsazoSemanticColors.success && this.successContainer == solsazoSemanticColors.successContainer && this.onSuccessContainer == solsazoSemanticColors.onSuccessContainer && this.warning == solsazoSemanticColors.warning && this.warningContainer == solsazoSemanticColors.warningContainer && this.onWarningContainer == solsazoSemanticColors.onWarningContainer && this.danger == solsazoSemanticColors.danger && this.dangerContainer == solsazoSemanticColors.dangerContainer && this.onDangerContainer == solsazoSemanticColors.onDangerContainer;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 chain, so success is multiplied by 31 eight times while
        // onDangerContainer is added once, and int overflow wraps silently. Long.hashCode folds
        // each long into an int by XORing its high and low 32 bits, so an instance whose fields
        // are all 0 hashes to 0.
        return (((((((((((((((Long.hashCode(this.success) * 31) + Long.hashCode(this.successContainer)) * 31) + Long.hashCode(this.onSuccessContainer)) * 31) + Long.hashCode(this.warning)) * 31) + Long.hashCode(this.warningContainer)) * 31) + Long.hashCode(this.onWarningContainer)) * 31) + Long.hashCode(this.danger)) * 31) + Long.hashCode(this.dangerContainer)) * 31) + Long.hashCode(this.onDangerContainer);
    }

    /**
     * Long.toHexString prints the value as unsigned, with no prefix and no leading zeros, so a
     * field of 0 prints as "0".
     */
    @Override
    public final String toString() {
        // Each long is shown as the hex of its packed Color bits.
        return "SolsazoSemanticColors(success=" + Long.toHexString(this.success) + ", successContainer=" + Long.toHexString(this.successContainer) + ", onSuccessContainer=" + Long.toHexString(this.onSuccessContainer) + ", warning=" + Long.toHexString(this.warning) + ", warningContainer=" + Long.toHexString(this.warningContainer) + ", onWarningContainer=" + Long.toHexString(this.onWarningContainer) + ", danger=" + Long.toHexString(this.danger) + ", dangerContainer=" + Long.toHexString(this.dangerContainer) + ", onDangerContainer=" + Long.toHexString(this.onDangerContainer) + ")";
    }
}
