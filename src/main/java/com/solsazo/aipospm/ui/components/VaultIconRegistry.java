package com.solsazo.aipospm.ui.components;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AccountBalanceKt;
import androidx.compose.material.icons.filled.EmailKt;
import androidx.compose.material.icons.filled.KeyKt;
import androidx.compose.material.icons.filled.LockKt;
import androidx.compose.material.icons.filled.WorkKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

public abstract class VaultIconRegistry {
    /**
     * The icon catalogue and its map by id are built once, when the class is first used.
     */
    public static final List<VaultIconItem> ALL_ICONS = Arrays.asList(
            new VaultIconItem("key", "Key", KeyKt.getKey(Icons.Filled.INSTANCE), VaultIconCategory.GENERAL),
            new VaultIconItem("lock", "Lock", LockKt.getLock(Icons.Filled.INSTANCE), VaultIconCategory.GENERAL),
            new VaultIconItem("email", "Email", EmailKt.getEmail(Icons.Filled.INSTANCE), VaultIconCategory.SOCIAL),
            new VaultIconItem("bank", "Bank", AccountBalanceKt.getAccountBalance(Icons.Filled.INSTANCE), VaultIconCategory.FINANCE),
            new VaultIconItem("work", "Work", WorkKt.getWork(Icons.Filled.INSTANCE), VaultIconCategory.WORK));
    private static final Map<String, VaultIconItem> iconMap = new HashMap<>();

    static {
        for (VaultIconItem item : ALL_ICONS) {
            iconMap.put(item.getId(), item);
        }
    }

    /**
     * Returns null for a null, blank or unknown key. The lookup is exact, with no trimming or case
     * folding.
     */
    public static final ImageVector getIcon(String key) {
        VaultIconItem vaultIconItem;
        if (key == null || StringsKt.isBlank(key) || (vaultIconItem = iconMap.get(key)) == null) {
            return null;
        }
        return vaultIconItem.getIcon();
    }
}
