package com.solsazo.aipospm.ui.viewmodels;

/**
 * Base of the import outcomes; callers branch on the subclass type.
 */
public abstract class VaultImportResult {
}
