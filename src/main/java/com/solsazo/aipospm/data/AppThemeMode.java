/*
 * Lists the three theme choices, System, Light and Dark, each carrying a fixed label for display.
 */
package com.solsazo.aipospm.data;

public enum AppThemeMode {
    SYSTEM("System"),
    LIGHT("Light"),
    DARK("Dark");

    private final String displayName;

    AppThemeMode(String displayName) {
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return displayName;
    }
}
