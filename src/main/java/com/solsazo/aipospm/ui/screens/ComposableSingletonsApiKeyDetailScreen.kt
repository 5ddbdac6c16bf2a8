/*
 * Holds ready-made composable lambdas for the API key detail screen: labels for the delete dialog
 * buttons, the dialog and screen titles, the icons, and the icon-plus-text contents of the edit
 * and delete buttons. Each lambda is stored once as a field of a singleton, so every recomposition
 * passes the same instance. The delete-styled entries read MaterialTheme.colorScheme.error when
 * they are composed, so they follow whichever theme is active.
 */
package com.solsazo.aipospm.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Being internal, the object is visible only within this module, and its fields are built on first
 * access to it.
 */
internal object ComposableSingletonsApiKeyDetailScreen {

    // Delete TextButton content in delete confirmation dialog
    @JvmField val deleteTextButtonContent: @Composable (RowScope.() -> Unit) = {
        Text("Delete", color = MaterialTheme.colorScheme.error)
    }

    // Cancel TextButton content in delete confirmation dialog
    @JvmField val cancelTextButtonContent: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

    /**
     * Plain weight, unlike the bold apiKeyDetailsTitle below.
     */
    @JvmField val deleteDialogTitle: @Composable (() -> Unit) = {
        Text("Delete API Key")
    }

    @JvmField val apiKeyDetailsTitle: @Composable (() -> Unit) = {
        Text("API Key Details", fontWeight = FontWeight.Bold)
    }

    /**
     * The AutoMirrored variant flips the arrow in right-to-left layouts.
     */
    @JvmField val backIcon: @Composable (() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    /**
     * This icon has a contentDescription for accessibility, while the icon in editButtonContent
     * passes null because its Text already gives the label.
     */
    @JvmField val editIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Edit, contentDescription = "Edit")
    }

    /**
     * The error tint matches the error-colored delete text used elsewhere in this object.
     */
    @JvmField val deleteIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Delete, contentDescription = "Delete", tint = MaterialTheme.colorScheme.error)
    }

    // Edit button content in RowScope
    @JvmField val editButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Edit, null, Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text("Edit")
    }

    // Delete button content in RowScope
    @JvmField val deleteOutlinedButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Delete, null, Modifier.size(18.dp), MaterialTheme.colorScheme.error)
        Spacer(Modifier.width(4.dp))
        Text("Delete", color = MaterialTheme.colorScheme.error)
    }
}
