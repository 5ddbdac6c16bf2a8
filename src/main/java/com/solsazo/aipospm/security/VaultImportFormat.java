package com.solsazo.aipospm.security;

/**
 * The formats a vault import can read: Bitwarden JSON or CSV.
 */
public enum VaultImportFormat {
    BITWARDEN_JSON,
    CSV;
}
