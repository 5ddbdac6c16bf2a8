/*
 * Holds fixed labels and icons as composable lambdas stored in one object, so each is built once
 * and then reused wherever it is passed.
 */
package com.solsazo.aipospm.autofill

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared, stateless composable lambdas used by the autofill unlock screen.
internal object `ComposableSingletons$AutofillAuthActivityKt` {
    val `lambda$119299688`: @Composable () -> Unit = {
        Text("Master Password")
    }

    /**
     * The RowScope receiver lets this lambda fill a slot that supplies a row scope.
     */
    val `lambda$_1288778577`: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    val `lambda$1278376098`: @Composable RowScope.() -> Unit = {
        Text("Unlock & Fill")
    }

    /**
     * The content description gives screen readers a label for this icon.
     */
    val `lambda$_1960623943`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close")
    }

    val `lambda$_1730674896`: @Composable () -> Unit = {
        Text("Search vault...")
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val `lambda$2144173455`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null)
    }
}
