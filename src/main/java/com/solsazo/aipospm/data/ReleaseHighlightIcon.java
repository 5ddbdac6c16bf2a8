/*
 * Six icon kinds that tag each release highlight for display.
 */
package com.solsazo.aipospm.data;

public enum ReleaseHighlightIcon {
    AUTOFILL,
    PASSKEY,
    IMPORT_BACKUP,
    SECURITY,
    DRAG_ORDER,
    UPDATES
}
