package com.solsazo.aipospm.data;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.enums.EnumEntries;

public enum CategoryType {
    PASSWORD,
    API_KEY;

    /**
     * Built once from values(); getEntries always returns this instance.
     */
    private static final EnumEntries ENTRIES = LazyKt__LazyJVMKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
