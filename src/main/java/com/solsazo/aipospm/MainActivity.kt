/*
 * Hosts the whole vault UI in one Compose tree. The activity picks the first screen (setup when no
 * master password exists, unlock otherwise), routes every screen through one NavHost, and locks
 * the vault whenever the app goes to the background. The shared state is the `unlocked` flag:
 * onUnlocked sets it, onStop clears it, and a LaunchedEffect watching it sends the user back to
 * the unlock screen. The view models are created once in VaultNavHost and handed to the screens,
 * so the list, detail and edit screens share the same instance. The companion flag lets the app
 * open a system screen without locking.
 */
package com.solsazo.aipospm

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.solsazo.aipospm.security.MasterPasswordManager
import com.solsazo.aipospm.ui.screens.AddEditApiKeyScreen
import com.solsazo.aipospm.ui.screens.AddEditPasswordScreen
import com.solsazo.aipospm.ui.screens.ApiKeyDetailScreen
import com.solsazo.aipospm.ui.screens.ApiKeyListScreen
import com.solsazo.aipospm.ui.screens.CategoryManagerScreen
import com.solsazo.aipospm.ui.screens.HomeScreen
import com.solsazo.aipospm.ui.screens.PasswordDetailScreen
import com.solsazo.aipospm.ui.screens.PasswordGeneratorScreen
import com.solsazo.aipospm.ui.screens.PasswordListScreen
import com.solsazo.aipospm.ui.screens.PasskeysScreen
import com.solsazo.aipospm.ui.screens.SettingsScreen
import com.solsazo.aipospm.ui.screens.SetupScreen
import com.solsazo.aipospm.ui.screens.TrashScreen
import com.solsazo.aipospm.ui.screens.UnlockScreen
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme
import com.solsazo.aipospm.ui.viewmodels.ApiKeyViewModel
import com.solsazo.aipospm.ui.viewmodels.CategoryViewModel
import com.solsazo.aipospm.ui.viewmodels.PasskeyViewModel
import com.solsazo.aipospm.ui.viewmodels.PasswordViewModel

/**
 * Route names. SETUP is used only while no master password exists, and UNLOCK once one does.
 */
private const val SETUP = "setup"
private const val UNLOCK = "unlock"
private const val HOME = "home"
// The detail screens: "<route>/<id>".
private const val PASSWORD_DETAIL = "password_detail"
private const val API_KEY_DETAIL = "api_key_detail"
// Passwords and API keys: lists, "<route>?id=<id>" edits (no id adds), the generator.
private const val PASSWORDS = "passwords"
private const val ADD_EDIT_PASSWORD = "add_edit_password"
private const val PASSWORD_GENERATOR = "password_generator"
private const val API_KEYS = "api_keys"
private const val ADD_EDIT_API_KEY = "add_edit_api_key"
private const val CATEGORIES = "categories"
private const val TRASH = "trash"
private const val PASSKEYS = "passkeys"
private const val SETTINGS = "settings"

class MainActivity : FragmentActivity() {
    /**
     * Built on first use in onCreate, with this activity as its context; every screen that needs
     * the master password gets this same instance.
     */
    private val masterPasswordManager by lazy { MasterPasswordManager(this) }
    /**
     * Compose state, so the LaunchedEffect keyed on it restarts when onStop sets it to false.
     */
    private var unlocked by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the vault out of screenshots, recents and non-secure displays.
        if (masterPasswordManager.isScreenSecurityEnabled()) {
            // The flag is read only when the activity is created, so a change to the setting takes
            // effect the next time the activity is created.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        setContent {
            SOLSAZOPasswordManagerTheme {
                VaultNavHost()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Cleared on every return to the foreground, so an allowance made for one external screen
        // does not outlast that visit; the next stop locks again.
        isExpectingExternalActivity = false
    }

    /** Leaving the app locks the vault, unless the app itself opened the screen it left for. */
    override fun onStop() {
        super.onStop()
        // The manager is locked and the UI flag is cleared together, so the vault state and the
        // screens cannot disagree.
        if (!isExpectingExternalActivity) {
            masterPasswordManager.lock()
            unlocked = false
        }
    }

    @Composable
    private fun VaultNavHost() {
        val navController = rememberNavController()
        val passwordViewModel: PasswordViewModel = viewModel()
        val apiKeyViewModel: ApiKeyViewModel = viewModel()
        // Created at the start, so that its purge of passkeys 30 days in the trash runs.
        val passkeyViewModel: PasskeyViewModel = viewModel()
        // The start route is remembered, so it is read only once per composition; later changes
        // (setup finishing) are handled by navigating, not by a new start destination.
        val startDestination = remember { if (masterPasswordManager.isMasterPasswordSet()) UNLOCK else SETUP }
        // Shared by setup and unlock. Popping the whole graph inclusively leaves HOME as the only
        // back-stack entry, so Back from home leaves the app instead of returning to the password
        // prompt.
        val onUnlocked = {
            unlocked = true
            navController.navigate(HOME) { popUpTo(navController.graph.id) { inclusive = true } }
        }
        NavHost(navController, startDestination) {
            composable(SETUP) { SetupScreen(masterPasswordManager, onUnlocked) }
            composable(UNLOCK) { UnlockScreen(masterPasswordManager, onUnlocked) }
            composable(HOME) {
                HomeScreen(
                    passwordViewModel,
                    apiKeyViewModel,
                    onNavigateToPasswordDetail = { navController.navigate("$PASSWORD_DETAIL/$it") },
                    onNavigateToApiKeyDetail = { navController.navigate("$API_KEY_DETAIL/$it") },
                    onNavigateToTrash = { navController.navigate(TRASH) },
                    onNavigateToPasskeys = { navController.navigate(PASSKEYS) },
                    onOpenPasswords = { navController.navigate(PASSWORDS) },
                    onOpenGenerator = { navController.navigate(PASSWORD_GENERATOR) },
                    onOpenApiKeys = { navController.navigate(API_KEYS) },
                    onOpenCategories = { navController.navigate(CATEGORIES) },
                    onNavigateToSettings = { navController.navigate(SETTINGS) },
                )
            }
            // Shared by most screens; trash, passkeys and settings pass an equivalent lambda of
            // their own.
            val back: () -> Unit = { navController.popBackStack() }
            // The same optional int argument serves the "/{id}" detail routes and the "?id={id}"
            // edit routes. Missing means -1, and the edit screens map it to null with takeIf { it
            // >= 0 }. For example, "add_edit_password" gives -1, then null, so the screen adds a
            // new entry; "add_edit_password?id=5" gives 5 and edits that entry.
            val idArgument = listOf(navArgument("id") { type = NavType.IntType; defaultValue = -1 })
            composable(PASSWORDS) {
                // The add callback navigates without a query, so the id falls back to -1 and the
                // screen opens in add mode.
                PasswordListScreen(passwordViewModel, back, { navController.navigate("$PASSWORD_DETAIL/$it") }, { navController.navigate(ADD_EDIT_PASSWORD) })
            }
            composable("$PASSWORD_DETAIL/{id}", idArgument) { entry ->
                PasswordDetailScreen(passwordViewModel, entry.arguments!!.getInt("id"), back) { navController.navigate("$ADD_EDIT_PASSWORD?id=$it") }
            }
            composable("$ADD_EDIT_PASSWORD?id={id}", idArgument) { entry ->
                AddEditPasswordScreen(passwordViewModel, entry.arguments!!.getInt("id").takeIf { it >= 0 }, back)
            }
            composable(PASSWORD_GENERATOR) { PasswordGeneratorScreen(back) }
            composable(API_KEYS) {
                ApiKeyListScreen(apiKeyViewModel, back, { navController.navigate("$API_KEY_DETAIL/$it") }, { navController.navigate(ADD_EDIT_API_KEY) })
            }
            composable("$API_KEY_DETAIL/{id}", idArgument) { entry ->
                ApiKeyDetailScreen(apiKeyViewModel, entry.arguments!!.getInt("id"), back) { navController.navigate("$ADD_EDIT_API_KEY?id=$it") }
            }
            composable("$ADD_EDIT_API_KEY?id={id}", idArgument) { entry ->
                AddEditApiKeyScreen(apiKeyViewModel, entry.arguments!!.getInt("id").takeIf { it >= 0 }, back)
            }
            // Created inside the destination, so this view model is scoped to that back-stack
            // entry and is cleared when the categories screen is popped. The other view models
            // live for the whole activity.
            composable(CATEGORIES) { CategoryManagerScreen(viewModel<CategoryViewModel>(), back) }
            composable(TRASH) {
                TrashScreen(passwordViewModel, apiKeyViewModel, passkeyViewModel, onNavigateBack = { navController.popBackStack() })
            }
            composable(PASSKEYS) { PasskeysScreen(passkeyViewModel, onNavigateBack = { navController.popBackStack() }) }
            composable(SETTINGS) { SettingsScreen(passwordViewModel, masterPasswordManager, onNavigateBack = { navController.popBackStack() }) }
        }
        // Locked by leaving the app: back to the unlock screen.
        LaunchedEffect(unlocked) {
            // The route is null before the graph has a destination, and SETUP and UNLOCK already
            // stand at the prompt; on first composition `unlocked` is false but the start route is
            // one of these, so nothing happens. Otherwise the back stack is cleared so that Back
            // cannot reveal a vault screen.
            if (!unlocked && navController.currentDestination?.route !in listOf(null, SETUP, UNLOCK)) {
                navController.navigate(UNLOCK) { popUpTo(navController.graph.id) { inclusive = true } }
            }
        }
    }

    /**
     * A static in the companion, so it is shared by every instance of the activity in the process.
     */
    companion object {
        /** Set before the app opens a system screen, so that leaving for it does not lock the vault. */
        var isExpectingExternalActivity = false
    }
}
