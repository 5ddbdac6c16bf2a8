package com.solsazo.aipospm.ui.components;

import androidx.compose.ui.graphics.vector.ImageVector;

import com.solsazo.aipospm.ui.screens.HomeScreenKt$$ExternalSyntheticLambda32;

import java.util.Map;

import kotlin.SynchronizedLazyImpl;
import kotlin.text.StringsKt;

public abstract class VaultIconRegistry {
    /**
     * Each map is built on first access under a lock and then reused.
     */
    public static final SynchronizedLazyImpl ALL_ICONS$delegate = new SynchronizedLazyImpl(new HomeScreenKt$$ExternalSyntheticLambda32((byte) 1));
    public static final SynchronizedLazyImpl iconMap$delegate = new SynchronizedLazyImpl(new HomeScreenKt$$ExternalSyntheticLambda32((byte) 2));

    /**
     * Returns null for a null, blank or unknown key. The lookup is exact, with no trimming or case
     * folding.
     */
    public static final ImageVector getIcon(String key) {
        VaultIconItem vaultIconItem;
        if (key == null || StringsKt.isBlank(key) || (vaultIconItem = (VaultIconItem) ((Map) iconMap$delegate.getValue()).get(key)) == null) {
            return null;
        }
        return vaultIconItem.icon;
    }
}
