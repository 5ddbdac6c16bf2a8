/*
 * Value type for one release: a version name, an integer minVersionCode, a headline and its list
 * of ReleaseHighlight items. Equality, hashing and toString cover all four fields, and the list is
 * kept as the reference passed in.
 */
package com.solsazo.aipospm.data;

import java.util.List;

public final class ReleaseNoteEntry {
    public final String versionName;
    public final int minVersionCode;
    public final String headline;
    public final List<ReleaseHighlight> highlights;

    public ReleaseNoteEntry(String versionName, int minVersionCode, String headline, List<ReleaseHighlight> highlights) {
        this.versionName = versionName;
        this.minVersionCode = minVersionCode;
        this.headline = headline;
        this.highlights = highlights;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReleaseNoteEntry)) {
            return false;
        }
        ReleaseNoteEntry releaseNoteEntry = (ReleaseNoteEntry) other;
        // highlights are compared with List.equals, so two entries match only when their
        // highlights are equal one by one in the same order.
        return versionName.equals(releaseNoteEntry.versionName) && minVersionCode == releaseNoteEntry.minVersionCode && headline.equals(releaseNoteEntry.headline) && highlights.equals(releaseNoteEntry.highlights);
    }

    public final int hashCode() {
        // Folds the four field hashes with multiplier 31, in the same order equals compares them,
        // so equal entries always hash alike.
        return ((((versionName.hashCode() * 31) + minVersionCode) * 31) + headline.hashCode()) * 31 + highlights.hashCode();
    }

    public final String toString() {
        return "ReleaseNoteEntry(versionName=" + versionName + ", minVersionCode=" + minVersionCode + ", headline=" + headline + ", highlights=" + highlights + ")";
    }
}
