package com.solsazo.aipospm.ui.viewmodels;

/**
 * message must be non-null, since equals and hashCode dereference it. Two errors with identical
 * text compare equal.
 */
public final class VaultImportResult$Error extends VaultImportResult {
    public final String message;

    public VaultImportResult$Error(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof VaultImportResult$Error) && this.message.equals(((VaultImportResult$Error) other).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ")";
    }
}
