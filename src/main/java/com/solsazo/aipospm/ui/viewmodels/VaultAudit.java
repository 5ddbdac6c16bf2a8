package com.solsazo.aipospm.ui.viewmodels;

import java.util.Set;

/**
 * Both sets must be non-null, because equals and hashCode compare them by content. auditableCount
 * is not checked against the set sizes.
 */
public final class VaultAudit {
    public final Set compromisedIds;
    public final Set reusedIds;
    public final int auditableCount;

    public VaultAudit(Set compromisedIds, Set reusedIds, int auditableCount) {
        this.compromisedIds = compromisedIds;
        this.reusedIds = reusedIds;
        this.auditableCount = auditableCount;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VaultAudit)) {
            return false;
        }
        VaultAudit vaultAudit = (VaultAudit) other;
        return this.compromisedIds.equals(vaultAudit.compromisedIds) && this.reusedIds.equals(vaultAudit.reusedIds) && this.auditableCount == vaultAudit.auditableCount;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return (((this.compromisedIds.hashCode() * 31) + this.reusedIds.hashCode()) * 31) + Integer.hashCode(this.auditableCount);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "VaultAudit(compromisedIds=" + this.compromisedIds + ", reusedIds=" + this.reusedIds + ", auditableCount=" + this.auditableCount + ")";
    }
}
