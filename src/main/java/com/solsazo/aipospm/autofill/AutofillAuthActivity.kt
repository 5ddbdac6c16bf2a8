/*
 * Turns an autofill authentication intent into either a filled Dataset or a plain finish with no
 * result. onCreate reads the entry id, mode, target and field ids from intent extras, falls back
 * to parsing the AssistStructure, and passes everything to AutofillBottomSheetHost. The host then
 * fills a known entry directly, asks for the Master Password, shows the vault picker, or generates
 * a password. Every branch of the fill functions and sheet callbacks ends in finish(), and only
 * branches that built a Dataset first set RESULT_OK with it. Database reads and decryption run off
 * the main thread, while setResult and finish are switched back to Dispatchers.Main.
 */
package com.solsazo.aipospm.autofill

import android.app.assist.AssistStructure
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.service.autofill.Dataset
import android.view.WindowManager
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solsazo.aipospm.data.AppDatabase
import com.solsazo.aipospm.data.PasswordEntry
import com.solsazo.aipospm.security.CryptoManager
import com.solsazo.aipospm.security.MasterPasswordManager
import com.solsazo.aipospm.ui.components.VaultIconRegistry
import com.solsazo.aipospm.ui.theme.SOLSAZOPasswordManagerTheme
import com.solsazo.aipospm.ui.viewmodels.PasswordGeneratorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Authentication activity for autofill datasets.
 *
 * Displays a Compose bottom sheet to unlock the vault with the Master Password,
 * pick a credential or suggest a strong password. On completion it writes the
 * resulting Dataset into the authentication result intent.
 */
class AutofillAuthActivity : FragmentActivity() {

    /**
     * Each lazy value is created on first access, after the activity has a context. This manager
     * is read in onCreate for screen security and again in the host for the unlock state.
     */
    internal val masterPasswordManager by lazy { MasterPasswordManager(this) }
    /**
     * One CryptoManager instance serves both password decryption and TOTP generation in the two
     * fill functions.
     */
    internal val cryptoManager by lazy { CryptoManager() }
    /**
     * Obtained through getInstance on first access. Every DAO call in this file runs inside a
     * Dispatchers.IO block.
     */
    internal val database by lazy { AppDatabase.getInstance(this) }

    /**
     * Hosts the whole sheet as a small state machine. currentMode starts as the intent mode and
     * later moves only to "picker" or "suggest_password", while showUnlock and isUnlocked decide
     * which section renders. The first effect decides, once, whether unlocking is needed or a
     * known entry can be filled straight away. The second effect loads vault entries only when the
     * picker is visible. Entry taps go to onEntrySelected, and a saved suggestion builds its own
     * Dataset and goes to onResult. Every cancel or sheet dismissal calls onDismiss.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AutofillBottomSheetHost(
        mode: String,
        isOtpMode: Boolean,
        entryId: Int,
        entryTitle: String?,
        entryUsername: String?,
        displayTarget: String,
        webDomain: String?,
        targetPackage: String?,
        defaultCredentialTitle: String,
        prefillUsername: String,
        fillsConfirmPassword: Boolean,
        usernameFieldId: AutofillId?,
        passwordFieldId: AutofillId?,
        confirmPasswordFieldId: AutofillId?,
        otpFieldIds: List<AutofillId>,
        onDismiss: () -> Unit,
        onEntrySelected: (PasswordEntry) -> Unit,
        onResult: (Intent) -> Unit,
    ) {
        // Seeded from the intent mode. A mode such as "fill_entry" or "fill_otp" is replaced by
        // "picker" once the vault opens without a preselected entry.
        val currentModeState = remember { mutableStateOf(mode) }
        var currentMode by currentModeState
        // Becomes true only when the vault opens for browsing. It stays false while a known entry
        // is filled, which keeps the sheet hidden during that fill.
        val isUnlockedState = remember { mutableStateOf(false) }
        var isUnlocked by isUnlockedState
        val showUnlockState = remember { mutableStateOf(false) }
        var showUnlock by showUnlockState
        val unlockInputState = remember { mutableStateOf("") }
        var unlockInput by unlockInputState
        var unlockVisible by remember { mutableStateOf(false) }
        val isUnlockingState = remember { mutableStateOf(false) }
        var isUnlocking by isUnlockingState
        // A null value means no error. Both the text field's error state and the red message below
        // it key off this value being non-null.
        val unlockErrorState = remember { mutableStateOf<String?>(null) }
        var unlockError by unlockErrorState
        // allEntries holds the whole vault, or only its TOTP entries in OTP mode. matchingEntries
        // holds the entries found for the target package or domain.
        var allEntries by remember { mutableStateOf<List<PasswordEntry>>(emptyList()) }
        var matchingEntries by remember { mutableStateOf<List<PasswordEntry>>(emptyList()) }
        var query by remember { mutableStateOf("") }
        // The initial length and symbols flag must agree with the arguments used for
        // generatedPassword below, because the chips show these values as selected.
        var suggestionLength by remember { mutableIntStateOf(16) }
        var suggestionIncludeSymbols by remember { mutableStateOf(true) }
        var generatedPassword by remember {
            mutableStateOf(PasswordGeneratorViewModel.generateRandomPassword(16, includeSymbols = true))
        }
        // The save fields start from values derived in onCreate and can be edited before "Use" is
        // pressed.
        var saveTitle by remember { mutableStateOf(defaultCredentialTitle) }
        var saveUsername by remember { mutableStateOf(prefillUsername) }
        var isSaving by remember { mutableStateOf(false) }

        // Runs once, on first composition. If a Master Password is set and the autofill check
        // returns false, autofillBottomSheetUnlock fills a re-fill of the same site or app within
        // 45 s at once, or asks by biometric prompt or the unlock form. With entryId 7 and no
        // lock, entry 7 is read on IO and filled at once; a missing row dismisses the sheet. With
        // no entry id the picker opens, unless the mode is "suggest_password", which is kept.
        LaunchedEffect(Unit) {
            val needsUnlock = masterPasswordManager.isMasterPasswordSet() &&
                !masterPasswordManager.isAutofillAuthenticated()
            if (needsUnlock) {
                autofillBottomSheetUnlock(
                    this@AutofillAuthActivity, mode, entryId, webDomain, targetPackage, entryTitle, entryUsername,
                    isUnlockedState, ArrayList(otpFieldIds), usernameFieldId, passwordFieldId, onDismiss,
                    showUnlockState, unlockErrorState,
                )
                return@LaunchedEffect
            }
            // Ids of 0 or below mean there is no preselected entry; the intent default is -1.
            if (entryId > 0) {
                val entry = withContext(Dispatchers.IO) {
                    database.passwordDao().getActivePasswordByIdSync(entryId)
                }
                if (entry == null) {
                    onDismiss()
                    return@LaunchedEffect
                }
                // Tests the original mode argument rather than currentMode, so a "fill_otp"
                // request fills codes instead of a username and password. The trailing false means
                // this fill is not recorded in AutofillSessionCache.
                if (mode == "fill_otp") {
                    fulfillOtpSuspend(entry, otpFieldIds, webDomain, targetPackage, false)
                } else {
                    fulfillAutofillSuspend(entry, usernameFieldId, passwordFieldId, webDomain, targetPackage, false)
                }
            } else {
                if (currentMode != "suggest_password") currentMode = "picker"
                isUnlocked = true
            }
        }

        // Keyed on both values, so it restarts when the vault unlocks or when the mode returns to
        // "picker". In any other state it returns without touching the lists.
        LaunchedEffect(isUnlocked, currentMode) {
            if (!isUnlocked || currentMode != "picker") return@LaunchedEffect
            val dao = database.passwordDao()
            // An entry counts as having TOTP only if both its encrypted secret and its IV are
            // non-blank. CredentialSheetRow applies the same test to show the timer icon.
            val hasTotp = { entry: PasswordEntry ->
                !entry.encryptedTotpSecret.isNullOrBlank() && !entry.totpIv.isNullOrBlank()
            }
            // The full list is loaded even when suggestions exist, so that search covers the whole
            // vault.
            val all = withContext(Dispatchers.IO) { dao.getActivePasswordsList() }
            // Matched as the service matches its datasets: the page's site (a browser reports its
            // own package too), else the app. A request with neither gets no suggestions.
            val matches = AutofillMatcher.findMatches(webDomain, targetPackage, all)
            // In OTP mode, entries without a TOTP secret are dropped from both lists, so only
            // entries that can produce a code are offered.
            allEntries = if (isOtpMode) all.filter(hasTotp) else all
            matchingEntries = if (isOtpMode) matches.filter(hasTotp) else matches
        }

        // Recomputed only when allEntries or query changes. Matching is a case-insensitive
        // substring test on title, username and url; for example, "mail" matches the title
        // "Gmail". A blank query returns the full list, and matchingEntries is never filtered
        // here.
        val filteredEntries = remember(allEntries, query) {
            if (query.isBlank()) {
                allEntries
            } else {
                allEntries.filter {
                    it.title.contains(query, ignoreCase = true) ||
                        it.username.contains(query, ignoreCase = true) ||
                        it.url.contains(query, ignoreCase = true)
                }
            }
        }

        // Ignores blank input and repeated taps while a check is running.
        // autofillBottomSheetVerifyMasterPassword checks the lockout and the password, then fills a
        // preselected entry or opens the vault; on failure it sets the error text.
        fun submitUnlock() {
            if (unlockInput.isBlank() || isUnlocking) return
            isUnlocking = true
            unlockError = null
            // Launched in the activity's lifecycleScope rather than the composition scope, so the
            // check is tied to the activity's lifetime instead of to this sheet content.
            lifecycleScope.launch {
                autofillBottomSheetVerifyMasterPassword(
                    this@AutofillAuthActivity, entryId, ArrayList(otpFieldIds), webDomain, targetPackage,
                    usernameFieldId, passwordFieldId, onDismiss, isUnlockingState, unlockErrorState, unlockInput,
                    unlockInputState, isUnlockedState, showUnlockState, currentModeState,
                )
            }
        }

        // The sheet shows for the unlock form, or for the picker and suggestion views after
        // unlocking. During a direct fill of a known entry neither condition holds, so nothing is
        // drawn before the activity finishes.
        val shouldShowSheet = showUnlock ||
            (isUnlocked && (currentMode == "picker" || currentMode == "suggest_password"))

        if (shouldShowSheet) {
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            // A dismiss request calls onDismiss, which finishes the activity with no result.
            // skipPartiallyExpanded opens the sheet fully in one step, and the transparent scrim
            // leaves the app underneath undimmed.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
                containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                scrimColor = Color.Transparent,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 32.dp),
                ) {
                    // The title follows the same priority as the body below: unlock first, then
                    // suggestion, otherwise the picker.
                    GoogleStyleSheetHeader(
                        title = when {
                            showUnlock -> "Unlock autofill"
                            currentMode == "suggest_password" -> "Suggested password"
                            else -> "Choose an account"
                        },
                        subtitle = displayTarget,
                        onClose = onDismiss,
                    )
                    Spacer(Modifier.height(16.dp))
                    if (showUnlock) {
                        MasterPasswordUnlockSection(
                            password = unlockInput,
                            onPasswordChange = { unlockInput = it },
                            passwordVisible = unlockVisible,
                            onVisibilityToggle = { unlockVisible = !unlockVisible },
                            error = unlockError,
                            isLoading = isUnlocking,
                            onCancel = onDismiss,
                            onSubmit = { submitUnlock() },
                        )
                    } else if (currentMode == "suggest_password") {
                        // Any change to length or symbols regenerates the password immediately.
                        // The symbols callback reads suggestionIncludeSymbols after flipping it.
                        // Because it is a MutableState delegate, that read returns the new value,
                        // so the new password matches the chip.
                        StrongPasswordSuggestionSection(
                            password = generatedPassword,
                            length = suggestionLength,
                            includeSymbols = suggestionIncludeSymbols,
                            title = saveTitle,
                            username = saveUsername,
                            isSaving = isSaving,
                            fillsConfirmPassword = fillsConfirmPassword,
                            onTitleChange = { saveTitle = it },
                            onUsernameChange = { saveUsername = it },
                            onLengthChange = { length ->
                                suggestionLength = length
                                generatedPassword = PasswordGeneratorViewModel.generateRandomPassword(
                                    length,
                                    includeSymbols = suggestionIncludeSymbols,
                                )
                            },
                            onToggleSymbols = {
                                suggestionIncludeSymbols = !suggestionIncludeSymbols
                                generatedPassword = PasswordGeneratorViewModel.generateRandomPassword(
                                    suggestionLength,
                                    includeSymbols = suggestionIncludeSymbols,
                                )
                            },
                            onRegenerate = {
                                generatedPassword = PasswordGeneratorViewModel.generateRandomPassword(
                                    suggestionLength,
                                    includeSymbols = suggestionIncludeSymbols,
                                )
                            },
                            onCancel = onDismiss,
                            onUse = {
                                isSaving = true
                                lifecycleScope.launch {
                                    // The values are copied before the suspending save, so the
                                    // Dataset carries exactly the password and username that were
                                    // stored, even if the state changes while the save runs.
                                    val password = generatedPassword
                                    val username = saveUsername
                                    // The credential is stored before any field is filled. A blank
                                    // title falls back to defaultCredentialTitle, and the domain
                                    // and package resolved in onCreate are stored with it.
                                    AutofillSaveHelper.saveFromAutofillInput(
                                        context = this@AutofillAuthActivity,
                                        database = database,
                                        title = saveTitle.ifBlank { defaultCredentialTitle },
                                        username = username,
                                        password = password,
                                        domain = webDomain,
                                        packageName = targetPackage,
                                    )
                                    // The same password goes into both the password and confirm
                                    // fields, and the username is set only if it is non-blank.
                                    // Example: a sign-up form with password and confirm ids but no
                                    // username id gets two filled fields. With no ids at all,
                                    // filled stays false, and the sheet is dismissed after the
                                    // save without returning a Dataset.
                                    val datasetBuilder = Dataset.Builder()
                                    var filled = false
                                    if (usernameFieldId != null && username.isNotBlank()) {
                                        datasetBuilder.setValue(usernameFieldId, AutofillValue.forText(username))
                                        filled = true
                                    }
                                    if (passwordFieldId != null) {
                                        datasetBuilder.setValue(passwordFieldId, AutofillValue.forText(password))
                                        filled = true
                                    }
                                    if (confirmPasswordFieldId != null) {
                                        datasetBuilder.setValue(confirmPasswordFieldId, AutofillValue.forText(password))
                                        filled = true
                                    }
                                    // isSaving is cleared before either exit. onResult sets
                                    // RESULT_OK and finishes, while onDismiss finishes with no
                                    // result.
                                    isSaving = false
                                    if (filled) {
                                        val resultIntent = Intent()
                                        resultIntent.putExtra(
                                            AutofillManager.EXTRA_AUTHENTICATION_RESULT,
                                            datasetBuilder.build(),
                                        )
                                        onResult(resultIntent)
                                    } else {
                                        onDismiss()
                                    }
                                }
                            },
                        )
                    } else {
                        // The suggest-password entry point is offered only when a password field
                        // was identified. A tapped entry goes to onEntrySelected, which onCreate
                        // wires to the matching fill function.
                        VaultPickerSection(
                            target = displayTarget,
                            suggestedEntries = matchingEntries,
                            entries = filteredEntries,
                            query = query,
                            onQueryChange = { query = it },
                            showSuggestPassword = passwordFieldId != null,
                            onSuggestPassword = { currentMode = "suggest_password" },
                            onEntryClick = onEntrySelected,
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws one tappable credential card: an icon, the title, an optional username line, and a
     * timer icon when the entry carries TOTP data. Suggested rows use the surfaceContainerHighest
     * color so they stand apart from rows in the full list.
     */
    @Composable
    fun CredentialSheetRow(
        entry: PasswordEntry,
        isSuggested: Boolean,
        onClick: () -> Unit,
    ) {
        // The icon lookup is cached per icon key, so recompositions while scrolling do not repeat
        // it.
        val icon = remember(entry.icon) { VaultIconRegistry.getIcon(entry.icon) }
        // Uses the same TOTP test as the picker's filter: both the encrypted secret and the IV
        // must be non-blank.
        val hasTotp = !entry.encryptedTotpSecret.isNullOrBlank() && !entry.totpIv.isNullOrBlank()
        // clip is applied before clickable, so the ripple stays inside the rounded shape.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (isSuggested) {
                    MaterialTheme.colorScheme.surfaceContainerHighest
                } else {
                    MaterialTheme.colorScheme.surfaceContainer
                },
            ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = icon ?: Icons.Filled.Key,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column the remaining width, which keeps the timer icon
                // on screen while long titles end in an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = entry.title,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Entries with a blank username get no second line, so their rows are one line
                    // tall.
                    if (entry.username.isNotBlank()) {
                        Text(
                            text = entry.username,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                if (hasTotp) {
                    Icon(
                        imageVector = Icons.Filled.Timer,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }

    /**
     * Draws the sheet's title row: a shield badge, a bold title, an optional subtitle with a globe
     * icon, and a close button. The left block takes weight(1f), so the close button keeps its
     * space and long titles end in an ellipsis.
     */
    @Composable
    fun GoogleStyleSheetHeader(
        title: String,
        subtitle: String?,
        onClose: () -> Unit,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primaryContainer),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Shield,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A null or blank subtitle hides the whole line along with its 2 dp spacer.
                    if (!subtitle.isNullOrBlank()) {
                        Spacer(Modifier.height(2.dp))
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Language,
                                contentDescription = null,
                                modifier = Modifier.size(13.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = subtitle,
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
            // Calls onClose, which the host wires to onDismiss, so closing finishes the activity
            // with no result.
            IconButton(onClick = onClose) {
                Icon(imageVector = Icons.Filled.Close, contentDescription = null)
            }
        }
    }

    /**
     * A stateless unlock form. The host owns the typed text, the visibility, error and loading
     * flags, and receives every change through a callback. The password is masked unless
     * passwordVisible is true, and isError follows whether error is non-null.
     */
    @Composable
    fun MasterPasswordUnlockSection(
        password: String,
        onPasswordChange: (String) -> Unit,
        passwordVisible: Boolean,
        onVisibilityToggle: () -> Unit,
        error: String?,
        isLoading: Boolean,
        onCancel: () -> Unit,
        onSubmit: () -> Unit,
    ) {
        Text(
            text = "Enter your Master Password to unlock autofill",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(14.dp))

        OutlinedTextField(
            value = password,
            onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Master Password") },
            leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
            trailingIcon = {
                IconButton(onClick = onVisibilityToggle) {
                    // Shows the icon for the action a tap performs: VisibilityOff while the text
                    // is shown, Visibility while it is masked.
                    Icon(
                        imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = null,
                    )
                }
            },
            isError = error != null,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
        )
        // The message appears under the field only when the host has set one, such as after a
        // failed check.
        if (error != null) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons are disabled while a check runs, so Cancel cannot interrupt an unlock
            // in progress. Unlock also needs non-blank input, matching the guard in submitUnlock.
            TextButton(onClick = onCancel, enabled = !isLoading) { Text("Cancel") }
            Spacer(Modifier.width(8.dp))
            Button(
                onClick = onSubmit,
                enabled = !isLoading && password.isNotBlank(),
                shape = RoundedCornerShape(24.dp),
            ) {
                // During the check, the button label is replaced by a spinner while the button
                // keeps its place.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text("Unlock")
                }
            }
        }
    }

    /**
     * A stateless suggestion form: the generated password with a regenerate button, length and
     * symbol chips, editable title and username, and Cancel and Use buttons. All values come from
     * the host and every change goes back through a callback, so the actual regeneration happens
     * in the host. isSaving disables regenerate, Cancel and Use while the save runs.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun StrongPasswordSuggestionSection(
        password: String,
        length: Int,
        includeSymbols: Boolean,
        title: String,
        username: String,
        isSaving: Boolean,
        fillsConfirmPassword: Boolean,
        onTitleChange: (String) -> Unit,
        onUsernameChange: (String) -> Unit,
        onLengthChange: (Int) -> Unit,
        onToggleSymbols: () -> Unit,
        onRegenerate: () -> Unit,
        onCancel: () -> Unit,
        onUse: () -> Unit,
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surfaceContainerHighest,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The password takes the remaining width, so the regenerate button stays at the
                // end of the row.
                Text(
                    text = password,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge,
                    fontFamily = FontFamily.Monospace,
                )
                IconButton(onClick = onRegenerate, enabled = !isSaving) {
                    Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
                }
            }
        }

        Spacer(Modifier.height(10.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Only 16, 20 and 24 are offered. A chip is selected when it equals the current
            // length, so the initial length of 16 shows as selected.
            listOf(16, 20, 24).forEach { candidate ->
                FilterChip(
                    selected = length == candidate,
                    onClick = { onLengthChange(candidate) },
                    label = { Text(candidate.toString()) },
                )
            }
            FilterChip(
                selected = includeSymbols,
                onClick = onToggleSymbols,
                label = { Text("Symbols") },
            )
        }

        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            value = title,
            onValueChange = onTitleChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Title") },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = username,
            onValueChange = onUsernameChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Username") },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
        )
        // This note appears only when onCreate found a confirm-password field; the host then fills
        // that field with the same password.
        if (fillsConfirmPassword) {
            Spacer(Modifier.height(6.dp))
            Text(
                text = "Both password and confirmation fields will be filled automatically.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        Spacer(Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onCancel, enabled = !isSaving) {
                Text("Cancel")
            }
            // Use requires a non-empty password and no save in progress. While saving, its label
            // becomes a spinner.
            Button(
                onClick = onUse,
                enabled = !isSaving && password.isNotEmpty(),
                shape = RoundedCornerShape(24.dp),
            ) {
                if (isSaving) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text("Use")
                }
            }
        }
    }

    /**
     * Draws the search field, an optional suggest-password banner, and a bounded list of
     * credentials. With a blank query, suggested entries for the target are listed first under
     * their own heading, followed by the full list. With a query, only the filtered full list is
     * shown, because the host filters the full vault and not the suggestions.
     */
    @Composable
    fun VaultPickerSection(
        target: String,
        suggestedEntries: List<PasswordEntry>,
        entries: List<PasswordEntry>,
        query: String,
        onQueryChange: (String) -> Unit,
        showSuggestPassword: Boolean,
        onSuggestPassword: () -> Unit,
        onEntryClick: (PasswordEntry) -> Unit,
    ) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Search vault") },
            leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
            trailingIcon = if (query.isNotEmpty()) {
                {
                    // Clearing sets the query to empty, which brings back the suggested section
                    // and the banner.
                    IconButton(onClick = { onQueryChange("") }) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            } else {
                null
            },
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
        )

        // The banner is hidden while the user is searching and when no password field was
        // identified.
        if (showSuggestPassword && query.isBlank()) {
            Spacer(Modifier.height(12.dp))
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .clickable(onClick = onSuggestPassword),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.55f),
            ) {
                Text(
                    text = "Suggest a strong password",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }

        Spacer(Modifier.height(14.dp))

        // The height is capped at 320 dp, so a large vault scrolls inside the sheet instead of
        // growing it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Suggested entries are not removed from the full list, so a matching credential
            // appears in both sections. Example: with 2 suggestions, 10 entries and a blank query,
            // the list shows a heading, 2 highlighted rows, a second heading, and then 10 rows.
            if (query.isBlank() && suggestedEntries.isNotEmpty()) {
                item {
                    Text(
                        text = "Suggested for $target",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                items(suggestedEntries) { entry ->
                    CredentialSheetRow(
                        entry = entry,
                        isSuggested = true,
                        onClick = { onEntryClick(entry) },
                    )
                }
                item {
                    Text(
                        text = "All credentials",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            items(entries) { entry ->
                CredentialSheetRow(
                    entry = entry,
                    isSuggested = false,
                    onClick = { onEntryClick(entry) },
                )
            }
        }
    }

    /**
     * Builds a Dataset from one vault entry for the username and password fields and returns it.
     * The password is decrypted on Dispatchers.Default. Every early exit finishes without setting
     * a result, so the framework receives no values. On success it may record the fill in
     * AutofillSessionCache, calls AutofillTotpNotifier when a password field id exists, then sets
     * RESULT_OK and finishes.
     */
    suspend fun fulfillAutofillSuspend(
        entry: PasswordEntry,
        usernameFieldId: AutofillId?,
        passwordFieldId: AutofillId?,
        resolvedDomain: String?,
        resolvedPackageName: String?,
        userUnlockedMasterPassword: Boolean,
    ) {
        // There is nothing to fill when neither field id is known.
        if (usernameFieldId == null && passwordFieldId == null) {
            withContext(Dispatchers.Main) { finish() }
            return
        }

        // An entry with a blank ciphertext or a blank IV yields "" rather than null. A decryption
        // that throws is caught by runCatching and turned into null.
        val decryptedPassword = if (entry.encryptedPassword.isNotBlank() && entry.iv.isNotBlank()) {
            withContext(Dispatchers.Default) {
                runCatching { cryptoManager.decrypt(entry.encryptedPassword, entry.iv) }.getOrNull()
            }
        } else {
            ""
        }

        // Only a failed decryption aborts here, and only when a password field is present. An
        // entry that simply has no password still goes on to fill its username.
        if (passwordFieldId != null && entry.encryptedPassword.isNotBlank() && decryptedPassword == null) {
            withContext(Dispatchers.Main) { finish() }
            return
        }

        val datasetBuilder = Dataset.Builder()
        var filled = false
        // Example: username "alice" and a decrypted "s3cret" with both ids present sets both
        // fields. A blank username with only a username id leaves filled false, and the check
        // below finishes with no result.
        if (usernameFieldId != null && entry.username.isNotBlank()) {
            datasetBuilder.setValue(usernameFieldId, AutofillValue.forText(entry.username))
            filled = true
        }
        if (passwordFieldId != null && !decryptedPassword.isNullOrEmpty()) {
            datasetBuilder.setValue(passwordFieldId, AutofillValue.forText(decryptedPassword))
            filled = true
        }
        if (!filled) {
            withContext(Dispatchers.Main) { finish() }
            return
        }

        // The fill is recorded only when the caller reports that the Master Password was entered
        // during this request.
        if (userUnlockedMasterPassword) {
            AutofillSessionCache.recordAuthenticatedFill(resolvedDomain, entry.id, resolvedPackageName)
        }

        // Runs whenever a password field id is present, even if no password value was set, and
        // before the result is returned.
        if (passwordFieldId != null) {
            AutofillTotpNotifier.copyTotpIfConfigured(applicationContext, entry, cryptoManager)
        }

        // The Dataset is returned under EXTRA_AUTHENTICATION_RESULT. With RESULT_OK, the framework
        // applies its values to the fields.
        val resultIntent = Intent()
        resultIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, datasetBuilder.build())
        withContext(Dispatchers.Main) {
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * Fills one-time-code fields from an entry's TOTP secret. The code is generated on
     * Dispatchers.Default from the encrypted secret and its IV. A missing secret or an empty
     * result shows "No 2FA TOTP configured" and cancels. The code is also passed to
     * NotificationHelper.show before the Dataset is returned with RESULT_OK.
     */
    suspend fun fulfillOtpSuspend(
        entry: PasswordEntry,
        otpFieldIds: List<AutofillId>,
        resolvedDomain: String?,
        resolvedPackageName: String?,
        userUnlockedMasterPassword: Boolean,
    ) {
        if (otpFieldIds.isEmpty()) {
            withContext(Dispatchers.Main) { finish() }
            return
        }

        val encryptedTotpSecret = entry.encryptedTotpSecret
        val totpIv = entry.totpIv
        val code = if (!encryptedTotpSecret.isNullOrBlank() && !totpIv.isNullOrBlank()) {
            withContext(Dispatchers.Default) {
                cryptoManager.generateTotp(encryptedTotpSecret, totpIv)
            }
        } else {
            null
        }

        if (code.isNullOrEmpty()) {
            withContext(Dispatchers.Main) { showMissingTotpAndCancel(entry) }
            return
        }

        val datasetBuilder = Dataset.Builder()
        // A single field receives the whole code at once.
        if (otpFieldIds.size == 1) {
            datasetBuilder.setValue(otpFieldIds[0], AutofillValue.forText(code))
        } else {
            // One digit per field when the code is split across several inputs
            val count = minOf(otpFieldIds.size, code.length)
            // count is the smaller of the field count and the code length. Example: six fields and
            // code 123456 put one digit in each field. Four fields take only 1234, and eight
            // fields leave the last two untouched.
            for (i in 0 until count) {
                datasetBuilder.setValue(otpFieldIds[i], AutofillValue.forText(code[i].toString()))
            }
        }

        // The fill is recorded only when userUnlockedMasterPassword is true, which submitUnlock
        // passes after the Master Password has been typed.
        if (userUnlockedMasterPassword) {
            AutofillSessionCache.recordAuthenticatedFill(resolvedDomain, entry.id, resolvedPackageName)
        }

        val context = applicationContext.applicationContext ?: applicationContext
        withContext(Dispatchers.Main) {
            // The generated code is passed as the message to NotificationHelper.show on the main
            // thread.
            NotificationHelper.show(
                context = context,
                message = code,
            )
        }

        val resultIntent = Intent()
        resultIntent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, datasetBuilder.build())
        withContext(Dispatchers.Main) {
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    /**
     * Reads the request from intent extras, resolves the target and fields, and then sets the
     * Compose content. Order matters here. FLAG_SECURE is set before any content is drawn. Field
     * ids are resolved before isOtpMode and fillsConfirmPassword are derived. webDomain and
     * targetPackage may still be replaced by parsed values before the display target and default
     * title are computed from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isScreenSecurityEnabled returns true, FLAG_SECURE keeps this window, including the
        // Master Password field, out of screenshots and screen recordings.
        if (masterPasswordManager.isScreenSecurityEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }

        // The default of -1 means a missing extra counts as no preselected entry. Example: with no
        // MODE extra, an entry id of 12 gives "fill_entry", while a missing id gives "picker".
        val entryId = intent.getIntExtra("com.solsazo.aipospm.autofill.ENTRY_ID", -1)
        val mode = intent.getStringExtra("com.solsazo.aipospm.autofill.MODE")
            ?: if (entryId > 0) "fill_entry" else "picker"
        var webDomain = intent.getStringExtra("com.solsazo.aipospm.autofill.WEB_DOMAIN")
        var targetPackage = intent.getStringExtra("com.solsazo.aipospm.autofill.TARGET_PACKAGE")
        val prefillUsername = intent.getStringExtra("com.solsazo.aipospm.autofill.PREFILL_USERNAME") ?: ""
        val entryTitle = intent.getStringExtra("com.solsazo.aipospm.autofill.ENTRY_TITLE")
        val entryUsername = intent.getStringExtra("com.solsazo.aipospm.autofill.ENTRY_USERNAME")

        // From TIRAMISU on, the typed getParcelableExtra overload is used; older releases use the
        // deprecated untyped one. The lookups below follow the same pattern.
        var usernameFieldId: AutofillId? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                intent.getParcelableExtra("com.solsazo.aipospm.autofill.USERNAME_ID", AutofillId::class.java)
            else ->
                @Suppress("DEPRECATION") intent.getParcelableExtra<AutofillId>("com.solsazo.aipospm.autofill.USERNAME_ID")
        }
        var passwordFieldId: AutofillId? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                intent.getParcelableExtra("com.solsazo.aipospm.autofill.PASSWORD_ID", AutofillId::class.java)
            else ->
                @Suppress("DEPRECATION") intent.getParcelableExtra<AutofillId>("com.solsazo.aipospm.autofill.PASSWORD_ID")
        }
        var confirmPasswordFieldId: AutofillId? = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                intent.getParcelableExtra("com.solsazo.aipospm.autofill.CONFIRM_PASSWORD_ID", AutofillId::class.java)
            else ->
                @Suppress("DEPRECATION") intent.getParcelableExtra<AutofillId>("com.solsazo.aipospm.autofill.CONFIRM_PASSWORD_ID")
        }
        var otpFieldIds: List<AutofillId> = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                intent.getParcelableArrayListExtra("com.solsazo.aipospm.autofill.OTP_IDS", AutofillId::class.java)
            else ->
                @Suppress("DEPRECATION") intent.getParcelableArrayListExtra<AutofillId>("com.solsazo.aipospm.autofill.OTP_IDS")
        } ?: emptyList()

        // Fall back to parsing the assist structure when no field ids were passed in
        if (usernameFieldId == null && passwordFieldId == null && otpFieldIds.isEmpty()) {
            val assistStructure: AssistStructure? = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                    intent.getParcelableExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, AssistStructure::class.java)
                else ->
                    @Suppress("DEPRECATION") intent.getParcelableExtra<AssistStructure>(AutofillManager.EXTRA_ASSIST_STRUCTURE)
            }
            // Parsed ids replace all four field values. The domain and package from the extras
            // take priority when they are non-blank.
            if (assistStructure != null) {
                val parsed = AutofillStructureParser.parse(assistStructure, false)
                usernameFieldId = parsed.usernameId
                passwordFieldId = parsed.passwordId
                confirmPasswordFieldId = parsed.confirmPasswordId
                otpFieldIds = parsed.otpFieldIds
                if (webDomain.isNullOrBlank()) webDomain = parsed.webDomain
                if (targetPackage.isNullOrBlank()) targetPackage = parsed.packageName
            }
        }

        // OTP mode is either requested outright or inferred when only code fields exist. Example:
        // mode "picker" with six OTP ids and no username or password id gives true, so the picker
        // lists only TOTP entries and a tap fills codes.
        val isOtpMode = mode == "fill_otp" ||
            (otpFieldIds.isNotEmpty() && usernameFieldId == null && passwordFieldId == null)

        // Computed after parsing, so a domain or package found only in the structure still reaches
        // the header and the default title.
        val displayTarget = AutofillMatcher.resolveDisplayTarget(this, webDomain, targetPackage)
        val defaultCredentialTitle = AutofillMatcher.deriveDefaultTitle(
            webDomain,
            targetPackage,
            AutofillMatcher.resolveAppLabel(this, targetPackage),
        )

        setContent {
            SOLSAZOPasswordManagerTheme {
                AutofillBottomSheetHost(
                    mode = mode,
                    isOtpMode = isOtpMode,
                    entryId = entryId,
                    entryTitle = entryTitle,
                    entryUsername = entryUsername,
                    displayTarget = displayTarget,
                    webDomain = webDomain,
                    targetPackage = targetPackage,
                    defaultCredentialTitle = defaultCredentialTitle,
                    prefillUsername = prefillUsername,
                    fillsConfirmPassword = confirmPasswordFieldId != null,
                    usernameFieldId = usernameFieldId,
                    passwordFieldId = passwordFieldId,
                    confirmPasswordFieldId = confirmPasswordFieldId,
                    otpFieldIds = otpFieldIds,
                    onDismiss = { finish() },
                    onEntrySelected = { entry ->
                        lifecycleScope.launch {
                            // Picker taps pass false as the last argument, so fills started from the
                            // picker are not recorded in AutofillSessionCache.
                            if (isOtpMode) {
                                fulfillOtpSuspend(entry, otpFieldIds, webDomain, targetPackage, false)
                            } else {
                                fulfillAutofillSuspend(
                                    entry = entry,
                                    usernameFieldId = usernameFieldId,
                                    passwordFieldId = passwordFieldId,
                                    resolvedDomain = webDomain,
                                    resolvedPackageName = targetPackage,
                                    userUnlockedMasterPassword = false,
                                )
                            }
                        }
                    },
                    onResult = { result ->
                        setResult(RESULT_OK, result)
                        finish()
                    },
                )
            }
        }
    }

    companion object {
        /** Builds the [IntentSender] that launches [AutofillAuthActivity] for a fill request. */
        fun createIntentSender(
            service: SolsazoAutofillService,
            mode: String,
            entryId: Int,
            usernameId: AutofillId?,
            passwordId: AutofillId?,
            confirmPasswordId: AutofillId? = null,
            otpIds: List<AutofillId>? = null,
            webDomain: String?,
            targetPackage: String?,
            prefillUsername: String? = null,
            entryTitle: String? = null,
            entryUsername: String? = null,
            requestCode: Int
        ): IntentSender {
            val intent = Intent(service, AutofillAuthActivity::class.java).apply {
                putExtra("com.solsazo.aipospm.autofill.MODE", mode)
                putExtra("com.solsazo.aipospm.autofill.ENTRY_ID", entryId)
                putExtra("com.solsazo.aipospm.autofill.USERNAME_ID", usernameId)
                putExtra("com.solsazo.aipospm.autofill.PASSWORD_ID", passwordId)
                putExtra("com.solsazo.aipospm.autofill.CONFIRM_PASSWORD_ID", confirmPasswordId)
                // The OTP_IDS extra is absent, not empty, when there are no OTP fields.
                if (!otpIds.isNullOrEmpty()) {
                    putParcelableArrayListExtra(
                        "com.solsazo.aipospm.autofill.OTP_IDS",
                        ArrayList(otpIds)
                    )
                }
                putExtra("com.solsazo.aipospm.autofill.WEB_DOMAIN", webDomain)
                putExtra("com.solsazo.aipospm.autofill.TARGET_PACKAGE", targetPackage)
                putExtra("com.solsazo.aipospm.autofill.PREFILL_USERNAME", prefillUsername)
                putExtra("com.solsazo.aipospm.autofill.ENTRY_TITLE", entryTitle)
                putExtra("com.solsazo.aipospm.autofill.ENTRY_USERNAME", entryUsername)
            }
            // Extras are not part of PendingIntent identity. FLAG_CANCEL_CURRENT replaces an earlier
            // intent with the same requestCode, so its old extras are not reused. FLAG_MUTABLE lets
            // the system add its own extras when it launches the activity.
            return PendingIntent.getActivity(
                service,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            ).intentSender
        }
    }
}
