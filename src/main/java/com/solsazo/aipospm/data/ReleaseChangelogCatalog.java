/*
 * Holds the in-app release notes as one static list of ReleaseNoteEntry values. Each entry has a
 * version name, an integer minVersionCode, a headline and ReleaseHighlight items, and each
 * highlight is tagged with a ReleaseHighlightIcon. There are no methods: readers use RELEASES
 * directly. Comparing entries relies on ReleaseNoteEntry.equals, which checks the highlight lists
 * element by element in order.
 */
package com.solsazo.aipospm.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Declared abstract with no abstract members, so it can't be instantiated and only holds RELEASES.
 * The outer list comes from Arrays.asList and has a fixed size: add or remove throws
 * UnsupportedOperationException, while set would replace an entry for every reader. The last
 * entry's single highlight list comes from Collections.singletonList and rejects any change.
 */
public abstract class ReleaseChangelogCatalog {
    /**
     * Entries run newest first, with codes 17, 11, 10, built once at class load and shared by
     * every reader.
     */
    public static final List<ReleaseNoteEntry> RELEASES = Arrays.asList(new ReleaseNoteEntry("1.7.0-beta.6", 17, "Autofill Polish (Amazon DE, Save Prompt & 2FA) & Smooth Drag Reorder", Arrays.asList(new ReleaseHighlight("Smarter 2-Step Autofill & Save Prompt Suppression", "Detects visible type=\"text\" passwords (e.g. Amazon DE \"Passwort einblenden\"), labels Step 2 chips \"Password \u2022 <Site>\", fixes androidapp:// exact matching for localized apps, and stops redundant Save prompts on already-saved PINs & logins.", ReleaseHighlightIcon.AUTOFILL), new ReleaseHighlight("Buttery-Smooth Long-Press Drag Reorder", "Eliminated the top-item scroll jump when dragging the first entry down and pinned dragged cards directly to finger level during edge auto-scrolling.", ReleaseHighlightIcon.DRAG_ORDER), new ReleaseHighlight("Material 3 Overhaul & 2.8 MB R8 Build", "Full Material 3 / Material You redesign with System / Light / Dark + Dynamic Color settings, high-FPS large-vault scrolling, and R8 + ART Baseline Profiles (16 MB \u2192 2.8 MB).", ReleaseHighlightIcon.UPDATES), new ReleaseHighlight("Credential & Lockout Security Hardening", "Persisted exponential brute-force lockout across app restarts, strict caller & WebAuthn rpId verification in CredentialManager, and tightened external-activity Auto-Lock.", ReleaseHighlightIcon.SECURITY), new ReleaseHighlight("Settings Backup & First-Launch Restore", "Bundle app preferences (including Theme & Dynamic Color) inside encrypted .bin backups (v8) and restore your full vault right from the first-launch Setup screen.", ReleaseHighlightIcon.IMPORT_BACKUP), new ReleaseHighlight("100% Offline Android 14+ Passkeys", "Native ES256 WebAuthn Passkey & Password Credential Provider with in-app AAGUID copy for Microsoft Entra ID\u2014zero network or Bluetooth permissions.", ReleaseHighlightIcon.PASSKEY))), new ReleaseNoteEntry("1.6.1", 11, "1-Tap Inline Password Generation & Platform Hardening", Arrays.asList(new ReleaseHighlight("Instant In-Form Password Generator", "Generate and re-roll strong random passwords directly inside Add/Edit Password forms.", ReleaseHighlightIcon.SECURITY), new ReleaseHighlight("Prefix-Agnostic Recovery & CameraX Fix", "Flexible recovery key verification, detail category badges, and CameraX QR stride compatibility.", ReleaseHighlightIcon.IMPORT_BACKUP))), new ReleaseNoteEntry("1.6.0", 10, "Fast-Path Vault Startup, Presets & Custom Icons", Collections.singletonList(new ReleaseHighlight("Instant Vault Rendering & Folder Presets", "Sub-15ms vault unlocking with session decryption caching, curated folder presets, and custom entry icons.", ReleaseHighlightIcon.DRAG_ORDER))));
}
