package com.solsazo.aipospm.ui.viewmodels;

/**
 * Carries no state, so every instance is equal and hashCode is a constant. The message text exists
 * only in toString.
 */
public final class VaultImportResult$Empty extends VaultImportResult {

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof VaultImportResult$Empty);
    }

    @Override
    public final int hashCode() {
        return -1804808056;
    }

    @Override
    public final String toString() {
        return "Empty(message=No credentials could be imported. Please verify that the file is a valid CSV or unencrypted Bitwarden JSON export containing login entries.)";
    }
}
