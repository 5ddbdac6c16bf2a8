package com.solsazo.aipospm.data;

public final class AppDatabase_AutoMigration_1_2_Impl {
    public final byte classId, startVersion, endVersion;

    public AppDatabase_AutoMigration_1_2_Impl(int startVersion, int endVersion, byte b) {
        this.classId = b;
        // Values above 127 wrap negative, e.g. 200 becomes -56.
        this.startVersion = (byte) startVersion;
        this.endVersion = (byte) endVersion;
    }
}
