package com.solsazo.aipospm

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SOLSAZOPasswordManagerTheme {
            }
        }
    }

    companion object {
        /** Set before the app opens a system screen, so that leaving for it does not lock the vault. */
        var isExpectingExternalActivity = false
    }
}
