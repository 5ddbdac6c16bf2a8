package com.solsazo.aipospm.data;

import androidx.room.RoomDatabase;

public final class PasskeyDao_Impl {
    public final RoomDatabase __db;
    public final ApiKeyDao_Impl$1 __insertAdapterOfPasskeyEntry;

    /**
     * The database is stored as given, with no null check.
     */
    public PasskeyDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfPasskeyEntry = new ApiKeyDao_Impl$1((byte) 2);
    }
}
