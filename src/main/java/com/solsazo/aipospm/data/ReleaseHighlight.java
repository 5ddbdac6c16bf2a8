/*
 * Immutable value for one release-note bullet: a title, a description and an icon, with value
 * equality over all three fields.
 */
package com.solsazo.aipospm.data;

public final class ReleaseHighlight {
    public final String title;
    public final String description;
    public final ReleaseHighlightIcon icon;

    public ReleaseHighlight(String title, String description, ReleaseHighlightIcon icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    /**
     * Strings are compared with equals and the icon by identity, which is enough for enum
     * constants; a null title or description throws NullPointerException here and in hashCode.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReleaseHighlight)) {
            return false;
        }
        ReleaseHighlight releaseHighlight = (ReleaseHighlight) other;
        return title.equals(releaseHighlight.title) && description.equals(releaseHighlight.description) && icon == releaseHighlight.icon;
    }

    /**
     * Combines the three hashes with multiplier 31, so equal highlights hash alike.
     */
    public final int hashCode() {
        return ((title.hashCode() * 31) + description.hashCode()) * 31 + icon.hashCode();
    }

    public final String toString() {
        return "ReleaseHighlight(title=" + title + ", description=" + description + ", icon=" + icon + ")";
    }
}
