package com.solsazo.aipospm.data;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.enums.EnumEntries;

public enum AppThemeMode {
    /**
     * The display name, not the constant name, is the label text.
     */
    SYSTEM("System"),
    LIGHT("Light"),
    DARK("Dark");

    /**
     * Built once from values(); getEntries always returns this instance.
     */
    private static final EnumEntries ENTRIES = LazyKt__LazyJVMKt.enumEntries(values());
    private final String displayName;

    AppThemeMode(String displayName) {
        this.displayName = displayName;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getDisplayName() {
        return displayName;
    }
}
