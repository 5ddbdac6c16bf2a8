package com.solsazo.aipospm.data;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

import java.util.List;

public final class ReleaseNoteEntry {
    public final String versionName;
    public final byte minVersionCode;
    public final String headline;
    public final List highlights;

    public ReleaseNoteEntry(String str, int minVersionCode, String str2, List list) {
        this.versionName = str;
        // Narrowed to byte, so codes above 127 wrap: 200 becomes -56.
        this.minVersionCode = (byte) minVersionCode;
        this.headline = str2;
        this.highlights = list;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReleaseNoteEntry)) {
            return false;
        }
        ReleaseNoteEntry releaseNoteEntry = (ReleaseNoteEntry) other;
        // highlights uses List.equals, so the same highlights in another order are unequal. A null
        // versionName, headline or highlights throws here.
        return versionName.equals(releaseNoteEntry.versionName) && minVersionCode == releaseNoteEntry.minVersionCode && headline.equals(releaseNoteEntry.headline) && highlights.equals(releaseNoteEntry.highlights);
    }

    public final int hashCode() {
        // Hashes the same four fields equals compares.
        return highlights.hashCode() + Scale$$ExternalSyntheticOutline0.m(Scale$$ExternalSyntheticOutline0.m(this.minVersionCode, this.versionName.hashCode() * 31, 31), 31, this.headline);
    }

    public final String toString() {
        return "ReleaseNoteEntry(versionName=" + versionName + ", minVersionCode=" + ((int) minVersionCode) + ", headline=" + headline + ", highlights=" + highlights + ")";
    }
}
