package com.solsazo.aipospm.ui.viewmodels;

/**
 * message must be non-null, since equals and hashCode dereference it. Equality depends on the
 * message text alone.
 */
public final class VaultImportResult$EncryptedExport extends VaultImportResult {
    public final String message;

    public VaultImportResult$EncryptedExport(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof VaultImportResult$EncryptedExport) && this.message.equals(((VaultImportResult$EncryptedExport) other).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "EncryptedExport(message=" + this.message + ")";
    }
}
