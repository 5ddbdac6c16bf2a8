package com.solsazo.aipospm.ui.viewmodels;

/**
 * count is stored with no range check. Equality and hash depend on it alone, so two imports of the
 * same size compare equal.
 */
public final class VaultImportResult$Success extends VaultImportResult {
    public final int count;

    public VaultImportResult$Success(int count) {
        this.count = count;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof VaultImportResult$Success) && this.count == ((VaultImportResult$Success) other).count;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Success(count=" + this.count + ")";
    }
}
