package com.solsazo.aipospm.security;

/**
 * A checked exception with only a message, so callers must catch or declare it.
 */
public final class EncryptedVaultException extends Exception {
    public EncryptedVaultException(String message) {
        super(message);
    }
}
