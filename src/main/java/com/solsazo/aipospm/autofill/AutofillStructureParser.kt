/*
 * Walks an autofill request's view tree, turns each text-like input into a CandidateNode with role
 * flags, and then picks the username, password, confirm-password and one-time-code targets from
 * those flags, document order and focus. Role detection layers autofill hints, input-type bits,
 * HTML input types and lowercase keyword matching on the resource id plus hint. Role priority is
 * fixed: new or confirm implies password, password excludes OTP, and username excludes password,
 * OTP and non-login inputs. The page domain is read only when the activity belongs to a listed
 * browser package. Save requests and session-domain lookups reuse the same parse on each fill
 * context, newest first.
 */
package com.solsazo.aipospm.autofill

import android.app.assist.AssistStructure
import android.service.autofill.FillContext
import android.text.InputType
import android.view.View
import android.view.autofill.AutofillId
import java.util.Locale
import java.util.regex.Pattern

/**
 * Declares no instance members; the candidate type and every function live in the nested
 * declarations.
 */
abstract class AutofillStructureParser {

    /**
     * Candidate collected during traversal.
     */
    data class CandidateNode(
        val autofillId: AutofillId,
        val isFocused: Boolean,
        val isVisible: Boolean,
        val isPassword: Boolean,
        val isNewPassword: Boolean,
        val isConfirmPassword: Boolean,
        val isUsername: Boolean,
        val isOtp: Boolean,
        val isSingleCharOtpBox: Boolean,
        val isEditableText: Boolean,
        val isNonLogin: Boolean,
        val currentText: String?
    )

    /**
     * The keyword and field helpers here are called once per visited node from parse, which
     * combines their answers into a candidate's flags.
     */
    companion object {

        /**
         * Browser packages whose reported page domain is used for the fill.
         */
        val TRUSTED_BROWSER_PACKAGES = setOf(
            // Google Chrome and channel variants
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.chrome.canary",
            // Mozilla Firefox and channel variants
            "org.mozilla.firefox",
            "org.mozilla.firefox_beta",
            "org.mozilla.fenix",
            "org.mozilla.focus",
            "org.mozilla.klar",
            // Forks of Firefox
            "io.github.forkmaintainers.iceraven",
            "us.spotco.fennec_dos",
            // Brave
            "com.brave.browser",
            "com.brave.browser_beta",
            "com.brave.browser_nightly",
            // Microsoft Edge
            "com.microsoft.emmx",
            // Opera and variants
            "com.opera.browser",
            "com.opera.mini.native",
            "com.opera.gx",
            // Vivaldi
            "com.vivaldi.browser",
            // DuckDuckGo
            "com.duckduckgo.mobile.android",
            // Samsung Browser
            "com.sec.android.app.sbrowser",
            // Kiwi Browser
            "com.kiwibrowser.browser",
            // Cromite
            "org.cromite.cromite",
            // Vanadium
            "app.vanadium.browser",
            // Tor Browser
            "org.torproject.torbrowser",
            // Weblibre
            "eu.weblibre.gecko",
            "eu.weblibre.gecko.alpha"
        )

        /**
         * Whether the text names a one-time-code field.
         */
        fun isOtpKeyword(text: String): Boolean {
            // Guards the common case where a node has neither id nor hint, so parse passes an
            // empty keyword string.
            if (text.isBlank()) return false
            // Split camel-case boundaries ("etOneTimeCode" -> "et One Time Code") so the short
            // tokens match like in snake_case ids.
            val splitLower = text.replace(CAMEL_SPLIT_REGEX, " ").lowercase(Locale.ROOT)
            // Short OTP-family tokens, anchored on both sides to whole tokens so substrings of
            // longer words never match.
            if (SHORT_OTP_TOKEN_REGEX.containsMatchIn(splitLower)) return true
            // Phrase checks run on the plain lowercased text, not the camel-split one, so
            // "sms_verification_code" matches through "verification_code".
            val lower = text.lowercase(Locale.ROOT)
            return lower.contains("one-time-code") || lower.contains("one_time_code") || lower.contains("onetimecode")
                || lower.contains("one time code")
                || lower.contains("verification_code") || lower.contains("verification-code") || lower.contains("verification code")
                || lower.contains("security_code") || lower.contains("security-code") || lower.contains("security code")
                || lower.contains("auth_code") || lower.contains("auth-code") || lower.contains("authenticator code")
                || lower.contains("authenticator")
                || lower.contains("confirmation code")
                || lower.contains("two-factor") || lower.contains("two factor") || lower.contains("2-step") || lower.contains("2 step")
                || lower.contains("6-digit") || lower.contains("six-digit") || lower.contains("6-stellig")
                || lower.contains("enter code") || lower.contains("code eingeben")
                || lower.contains("bestätigungscode")
                || lower.contains("sicherheitscode")
                || lower.contains("prüfcode") || lower.contains("pruefcode")
                || lower.contains("verifizierungscode") || lower.contains("einmalcode") || lower.contains("einmal-code")
                || lower.contains("einmalpasswort")
        }

        /**
         * Marks inputs that are clearly not credentials, either by input-type bits or by plain
         * substring tokens in the id or hint; for example, the id "search_src_text" contains
         * "search" and returns true.
         */
        internal fun isNonLoginInput(resourceId: String?, inputType: Int, hint: String?): Boolean {
            // The multi-line bit is a flag tested on its own, while URI is a variation and has to
            // be compared after masking with TYPE_MASK_VARIATION.
            if ((inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0 || (inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI) return true
            // Null id or hint becomes an empty string, which no token can be found in.
            val resLower = resourceId?.lowercase(Locale.ROOT) ?: ""
            val hintLower = hint?.lowercase(Locale.ROOT) ?: ""
            val nonLoginTokens = listOf(
                "search", "query", "message", "chat", "reply", "comment", "composer", "compose",
                "caption", "status", "note", "ask meta"
            )
            return nonLoginTokens.any { resLower.contains(it) || hintLower.contains(it) }
        }

        /**
         * Zero-width split points: the first alternative splits a lowercase letter or digit from a
         * following capital ("etOneTime" to "et One Time"), and the second splits the end of an
         * acronym ("OTPCode" to "OTP Code"). After lowercasing, "otp code" satisfies the
         * short-token regex, which needs a non-alphanumeric character or a string edge on both
         * sides, so "tan" inside "instant" does not count.
         */
        val CAMEL_SPLIT_REGEX =
            Regex("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")
        /** Token-aware spotter for the short OTP-family words. */
        val SHORT_OTP_TOKEN_REGEX = Regex("(^|[^a-z0-9])(otp|totp|2fa|mfa|tan|otpcode|onetimecode)([^a-z0-9]|$)")

        /**
         * Matching is case-sensitive, so callers must pass lowercase text; parse does this by
         * lowercasing the joined id and hint first.
         */
        fun isConfirmPasswordKeyword(text: String): Boolean {
            if (text.isBlank()) return false
            return text.contains("confirm_password") || text.contains("confirm-password") || text.contains("confirmpassword")
                || text.contains("confirm password") || text.contains("repeat_password") || text.contains("repeat password")
                || text.contains("retype") || text.contains("verify password")
        }

        /**
         * Like the confirm check, this expects text that is already lowercase; "signup_password"
         * in an id marks the field as a new password.
         */
        fun isNewPasswordKeyword(text: String): Boolean {
            if (text.isBlank()) return false
            return text.contains("new_password") || text.contains("new-password") || text.contains("newpassword")
                || text.contains("new password") || text.contains("create_password") || text.contains("create password")
                || text.contains("choose password") || text.contains("signup_password") || text.contains("register_password")
        }

        /**
         * Text inputs: EditText classes, text or number input types, or HTML inputs that are
         * not hidden, buttons, checkboxes or radios.
         */
        fun isEditableTextField(node: AssistStructure.ViewNode): Boolean {
            // Native class names are checked first, so any EditText subclass counts no matter what
            // its input type is.
            val className = node.className?.lowercase(Locale.ROOT) ?: ""
            if (className.contains("edittext") || className.contains("textinputedittext")) return true
            // Only the class bits are compared, so text and number inputs qualify and phone or
            // datetime classes fall through to the HTML check.
            val inputClass = node.inputType and InputType.TYPE_MASK_CLASS
            if (inputClass == InputType.TYPE_CLASS_TEXT || inputClass == InputType.TYPE_CLASS_NUMBER) return true
            // Web-view nodes without HTML info can no longer qualify; among HTML nodes only the
            // input tag can.
            val htmlInfo = node.htmlInfo ?: return false
            val tag = htmlInfo.tag?.lowercase(Locale.ROOT) ?: ""
            if (tag != "input") return false
            // A missing type attribute defaults to "text", as in HTML, so a bare input element
            // counts, as do email or tel inputs.
            val type = htmlInfo.attributes
                ?.firstOrNull { it?.first?.equals("type", ignoreCase = true) == true }
                ?.second?.lowercase(Locale.ROOT)
                ?: "text"
            return type != "hidden" && type != "submit" && type != "button" && type != "checkbox" && type != "radio"
        }

        /**
         * Checks three sources in order and returns at the first hit: autofill hints containing
         * "password" in any case, then password input-type variations, then substrings of the
         * lowercased id or hint. For example, the id "et_pwd" is caught by the last tier.
         */
        fun isPasswordField(autofillHints: Array<out String?>?, inputType: Int, resourceId: String?, hint: String?): Boolean {
            if (autofillHints != null) {
                for (autofillHint in autofillHints) {
                    if (autofillHint != null && autofillHint.isNotBlank() &&
                        (autofillHint.equals("password", ignoreCase = true) || autofillHint.contains("password", ignoreCase = true))
                    ) {
                        return true
                    }
                }
            }
            // Visible-password inputs count as password fields too, even though their text is
            // shown.
            val variation = inputType and InputType.TYPE_MASK_VARIATION
            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
                variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD ||
                variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            ) {
                return true
            }
            // Null values become empty strings so the substring checks just fail.
            val resLower = resourceId?.lowercase(Locale.ROOT) ?: ""
            val hintLower = hint?.lowercase(Locale.ROOT) ?: ""
            return resLower.contains("password") || resLower.contains("passwd") || resLower.contains("pwd")
                || resLower.contains("passcode")
                || hintLower.contains("password") || hintLower.contains("passcode") || hintLower.contains("pwd")
                || hintLower.contains("contraseña") || hintLower.contains("passwort")
        }

        /**
         * Labels of a single box in a split-digit code input ("otp_1", "pin-box", "digit-3").
         */
        internal fun isSplitDigitLabel(text: String): Boolean {
            // Finds a code-family word followed by an optional separator and a digit; for example,
            // "otp_1", "code3" and "digit 4" match, and "pin-box" or "digit-" match literally.
            if (text.isBlank()) return false
            val lower = text.lowercase(Locale.ROOT)
            val pattern = Pattern.compile("(otp|totp|2fa|pin|code|digit|ziffer)[_\\-\\s]?[0-9]")
            return pattern.matcher(lower).find() || lower.contains("pin-box") ||
                lower.contains("otp-input") || lower.contains("digit-")
        }

        /**
         * Runs in three phases: a traversal that builds candidates in document order, OTP target
         * selection, and then username and password selection that branches on which candidate is
         * focused. relaxedOtpRules only widens the branch that treats a focused plain editable
         * field as the username.
         */
        fun parse(structure: AssistStructure, relaxedOtpRules: Boolean): ParsedAutofillStructure {
            // Captured and written by the visit lambda; it keeps the first non-blank domain found
            // across all windows.
            var webDomain: String? = null

            val activityPkg = structure.activityComponent?.packageName
            // For any other package the domain stays null, because the visit lambda's domain check
            // needs this flag.
            val isTrustedBrowser = activityPkg != null && activityPkg in TRUSTED_BROWSER_PACKAGES

            val candidates = ArrayList<CandidateNode>()

            for (i in 0 until structure.windowNodeCount) {
                // Windows with no root view are skipped; candidates from every window go into one
                // list.
                val windowRoot = structure.getWindowNodeAt(i).rootViewNode ?: continue
                // Records the first page domain of a trusted browser and collects text inputs.
                val visit: (AssistStructure.ViewNode) -> Unit = visit@{ node ->
                    if (webDomain == null && isTrustedBrowser) {
                        // This runs before the autofill-id filter, so a container node without an
                        // id can still supply the domain.
                        val domain = node.webDomain
                        if (domain != null && domain.isNotBlank()) {
                            webDomain = domain
                        }
                    }
                    // Nodes without an autofill id cannot be filled, so they add no candidate.
                    val nodeId = node.autofillId ?: return@visit

                    val autofillHints = node.autofillHints
                    val hintsLower = autofillHints?.mapNotNull { it?.lowercase(Locale.ROOT) } ?: emptyList()
                    val isEditableText = isEditableTextField(node)
                    // A node is kept if it is editable text or has any autofill hints, so a
                    // non-text view with hints can still become a candidate.
                    if (!isEditableText && hintsLower.isEmpty()) return@visit

                    val resourceId = node.idEntry
                    val hint = node.hint
                    val nodeInputType = node.inputType
                    // For example, id "user_email" and hint "Email address" give "user_email email
                    // address", which is the single lowercase string that every keyword helper
                    // sees.
                    val keywordText = listOfNotNull(resourceId, hint).joinToString(" ").lowercase(Locale.ROOT)

                    // The order of these flags sets priority: a confirm or new match forces
                    // isPassword, and isPassword then blocks isOtp, isSingleCharOtpBox and
                    // isUsername.
                    val isConfirmPassword = isConfirmPasswordKeyword(keywordText)
                    val isNewPassword = "new-password" in hintsLower || isNewPasswordKeyword(keywordText)
                    val isPassword = isNewPassword || isConfirmPassword ||
                        isPasswordField(autofillHints, nodeInputType, resourceId, hint)
                    val isOtp = !isPassword && ("one-time-code" in hintsLower || isOtpKeyword(keywordText))
                    // One-character boxes count as digit boxes when they are an OTP field or carry
                    // a split-digit label such as "pin-2".
                    val isSingleCharOtpBox = !isPassword && node.maxTextLength == 1 &&
                        (isOtp || isSplitDigitLabel(keywordText))
                    // Non-login inputs are excluded from username selection here and from every
                    // nearest-editable fallback later.
                    val isNonLogin = isNonLoginInput(resourceId, nodeInputType, hint)
                    val isUsername = !isPassword && !isOtp && !isNonLogin && (
                        hintsLower.any { it == "username" || it.contains("email") } ||
                            keywordText.contains("user") || keywordText.contains("email") ||
                            keywordText.contains("login")
                        )

                    // Candidates are appended in traversal order, and all later index, before and
                    // after logic depends on that order.
                    candidates.add(CandidateNode(
                        autofillId = nodeId,
                        isFocused = node.isFocused,
                        isVisible = node.visibility == View.VISIBLE,
                        isPassword = isPassword,
                        isNewPassword = isNewPassword,
                        isConfirmPassword = isConfirmPassword,
                        isUsername = isUsername,
                        isOtp = isOtp,
                        isSingleCharOtpBox = isSingleCharOtpBox,
                        isEditableText = isEditableText,
                        isNonLogin = isNonLogin,
                        currentText = node.text?.toString()
                    ))
                }

                // Iterative depth-first walk in document order, capped at 4096 nodes per window
                val stack = ArrayDeque<AssistStructure.ViewNode>()
                // The stack is last in, first out, and children are pushed from last to first, so
                // child 0 is popped next and nodes are visited in pre-order document order.
                stack.addLast(windowRoot)
                var visited = 0
                // At most 4096 nodes are visited per window; nodes still on the stack after that
                // are ignored.
                while (stack.isNotEmpty() && visited < 4096) {
                    val node = stack.removeLast()
                    visited++
                    visit(node)
                    // Failures while reading children are treated as a leaf or a missing child, so
                    // the walk goes on.
                    val childCount = try {
                        node.childCount
                    } catch (_: Throwable) {
                        0
                    }
                    for (c in childCount - 1 downTo 0) {
                        val child = try {
                            node.getChildAt(c)
                        } catch (_: Throwable) {
                            null
                        }
                        if (child != null) stack.addLast(child)
                    }
                }
            }

            // Only candidates are considered, so a focused view that is not a text input leaves
            // focusedNode null.
            val focusedNode = candidates.find { it.isFocused }
            val passwordCandidates = candidates.filter { it.isPassword }

            // Build OTP groups: runs of 4 to 8 consecutive isSingleCharOtpBox nodes.
            val otpGroups = mutableListOf<List<CandidateNode>>()
            // Runs are formed over the candidate list, so views that are not candidates between
            // boxes do not break a run. For example, six boxes followed by a button candidate give
            // one group of 6, while runs of 3 or 9 are dropped.
            val currentGroup = mutableListOf<CandidateNode>()
            for (node in candidates) {
                if (node.isSingleCharOtpBox) {
                    currentGroup.add(node)
                } else {
                    if (currentGroup.size in 4..8) {
                        otpGroups.add(currentGroup.toList())
                    }
                    currentGroup.clear()
                }
            }
            // Flushes a run that reaches the end of the list, since no later non-box candidate
            // would close it.
            if (currentGroup.size in 4..8) {
                otpGroups.add(currentGroup.toList())
            }

            val otpGroupIds = if (otpGroups.isNotEmpty()) {
                // Prefers the group that holds the focused box, then a group of exactly six boxes,
                // then the first group in document order.
                val best = otpGroups.find { g -> g.any { it.isFocused } } ?: otpGroups.find { it.size == 6 } ?: otpGroups.first()
                best.map { it.autofillId }
            } else {
                emptyList()
            }

            val otpFieldNodes = candidates.filter { it.isOtp }
            val otpFieldCandidateIds = otpFieldNodes.map { it.autofillId }

            // OTP target selection: a digit-box run wins unless a password field is focused;
            // otherwise standalone OTP fields, only while no password field exists.
            val otpNodeIds = when {
                // A digit-box group is used unless the focus is on a password field, even when
                // other password fields exist.
                otpGroupIds.isNotEmpty() && (focusedNode == null || !focusedNode.isPassword) ->
                    otpGroupIds
                // Four to eight separate OTP-flagged fields are filled together only on a page
                // with no password fields.
                otpFieldCandidateIds.size in 4..8 && passwordCandidates.isEmpty() ->
                    otpFieldCandidateIds
                // A focused OTP field is used by itself even when passwords are present.
                focusedNode?.isOtp == true -> listOf(focusedNode.autofillId)
                // Otherwise the first OTP field is used, again only without any password fields.
                otpFieldCandidateIds.isNotEmpty() && passwordCandidates.isEmpty() ->
                    listOf(otpFieldCandidateIds.first())
                else -> emptyList()
            }

            // A page with OTP targets and no password fields returns early with no username,
            // password or confirm target and with the password trigger off. With passwords
            // present, the OTP ids are passed along in the final result instead.
            if (otpNodeIds.isNotEmpty() && passwordCandidates.isEmpty()) {
                return ParsedAutofillStructure(null, null, null, otpNodeIds, webDomain, activityPkg, false, focusedNode?.autofillId, null, null)
            }

            // Username and password selection
            var usernameNode: CandidateNode? = null
            var passwordNode: CandidateNode? = null
            var confirmPasswordNode: CandidateNode? = null

            // Without focus, visible password fields are preferred and hidden ones are used only
            // when none are visible.
            if (focusedNode == null) {
                val visiblePasswordCandidates = passwordCandidates.filter { it.isVisible }
                val usablePasswordCandidates = if (visiblePasswordCandidates.isNotEmpty()) {
                    visiblePasswordCandidates
                } else {
                    passwordCandidates
                }
                passwordNode = usablePasswordCandidates.firstOrNull()
                // With two passwords the second becomes the confirm field; with three or more the
                // first is skipped. For example, [current, new, repeat] gives password = new and
                // confirm = repeat.
                if (usablePasswordCandidates.size >= 2) {
                    if (usablePasswordCandidates.size >= 3) {
                        passwordNode = usablePasswordCandidates[1]
                        confirmPasswordNode = usablePasswordCandidates[2]
                    } else {
                        confirmPasswordNode = usablePasswordCandidates[1]
                    }
                }

                // Username: a username field, else the nearest editable field before the password field.
                usernameNode = candidates.firstOrNull { it.isUsername && it.isVisible }
                // A hidden username field is used only when no visible one exists.
                if (usernameNode == null) {
                    usernameNode = candidates.firstOrNull { it.isUsername }
                }

                // The fallback username is the nearest visible editable candidate before the
                // password that is not a password, OTP or non-login field.
                if (passwordNode != null && usernameNode == null) {
                    val pwIdx = candidates.indexOf(passwordNode)
                    if (pwIdx > 0) {
                        usernameNode = candidates.take(pwIdx).asReversed().find {
                            it.isEditableText && it.isVisible && !it.isPassword && !it.isOtp && !it.isNonLogin
                        }
                    }
                }
            } else if (focusedNode.isPassword) {
                // The focused candidate is the password. The username is searched backwards from
                // it, first for a flagged username field and then for any suitable editable field.
                val focusedIdx = candidates.indexOf(focusedNode)
                val beforeFocused = candidates.take(focusedIdx)

                usernameNode = beforeFocused.asReversed().find { it.isUsername && it.isVisible }
                if (usernameNode == null) {
                    usernameNode = beforeFocused.asReversed().find {
                        it.isEditableText && it.isVisible && !it.isPassword && !it.isOtp && !it.isNonLogin
                    }
                }

                val afterFocused = candidates.drop(focusedIdx + 1)

                // Looks at the next three candidates of any kind, not the next three passwords,
                // for a visible password to use as the confirm field.
                confirmPasswordNode = afterFocused.take(3).find { it.isPassword && it.isVisible }
                if (confirmPasswordNode == null) {
                    // A focused confirm field takes its partner from the nearest visible password
                    // before it.
                    if (focusedNode.isConfirmPassword) {
                        confirmPasswordNode = beforeFocused.asReversed().firstOrNull { it.isPassword && it.isVisible }
                    }
                }
                passwordNode = focusedNode
            } else if (focusedNode.isUsername || (focusedNode.isEditableText && (passwordCandidates.any { it.isVisible } || relaxedOtpRules))) {
                // Reached when the focus is on a username field, or on a plain editable field
                // while a visible password exists or relaxed rules are on. The password is the
                // first visible one after the focus, else the first visible one anywhere.
                usernameNode = focusedNode
                val focusedIdx = candidates.indexOf(focusedNode)
                val afterFocused = candidates.drop(focusedIdx + 1)

                val passwordsAfterFocused = afterFocused.filter { it.isPassword && it.isVisible }
                val passwordsAnywhere = passwordCandidates.filter { it.isVisible }
                passwordNode = passwordsAfterFocused.firstOrNull() ?: passwordsAnywhere.firstOrNull()

                // Confirm field: the second password after the focus, else another visible
                // password when the chosen one is a new-password field.
                confirmPasswordNode = when {
                    passwordsAfterFocused.size >= 2 -> passwordsAfterFocused[1]
                    // For a new-password field, the first other visible password, possibly one
                    // before it, becomes the confirm field.
                    passwordsAnywhere.size >= 2 && passwordNode?.isNewPassword == true ->
                        passwordsAnywhere.firstOrNull { it.autofillId != passwordNode?.autofillId }
                    else -> null
                }
            }

            // Set when the page looks like password creation or change: a new or confirm password
            // is chosen, or any confirm field was picked.
            val hasPasswordTrigger = passwordNode?.isNewPassword == true ||
                                     passwordNode?.isConfirmPassword == true ||
                                     confirmPasswordNode != null

            // A confirm id equal to the password id is dropped. The username text is trimmed and
            // the password text is not, and an empty text becomes null. When the focus fits none
            // of the branches, username, password and confirm all stay null.
            return ParsedAutofillStructure(
                usernameNode?.autofillId,
                passwordNode?.autofillId,
                confirmPasswordNode?.autofillId?.takeIf { it != passwordNode?.autofillId },
                otpNodeIds,
                webDomain,
                activityPkg,
                hasPasswordTrigger,
                focusedNode?.autofillId,
                usernameNode?.currentText?.trim()?.takeIf { it.isNotEmpty() },
                passwordNode?.currentText?.takeIf { it.isNotEmpty() }
            )
        }

        /**
         * Collects the entered credential from a save request's fill contexts, newest first.
         * A save without a password is not a credential; the username falls back to "".
         */
        internal fun parseSaveContext(contexts: List<FillContext>): ParsedSaveContext? {
            // No contexts means there is nothing to save.
            if (contexts.isEmpty()) return null
            // Reversing puts the newest context first, so each firstNotNullOfOrNull below takes
            // the latest non-empty value; every context gets a full parse.
            val parsed = contexts.asReversed().map { parse(it.structure, relaxedOtpRules = false) }
            // Returns null when no context yields password text.
            val password = parsed.firstNotNullOfOrNull { it.passwordText?.takeIf(String::isNotEmpty) }
                ?: return null  // a save without a password is not a credential
            // The username may come from a different context than the password, for example from
            // an earlier login screen.
            val username = parsed.firstNotNullOfOrNull { it.usernameText?.trim()?.takeIf(String::isNotEmpty) }
            return ParsedSaveContext(
                username ?: "",
                password,
                parsed.firstNotNullOfOrNull { it.webDomain?.takeIf(String::isNotBlank) },
                parsed.firstNotNullOfOrNull { it.packageName?.takeIf(String::isNotBlank) }
            )
        }

        /**
         * Newest page domain reported in the session, when the latest context belongs to a
         * trusted browser; only contexts of that same browser are considered.
         */
        fun resolveSessionWebDomain(contexts: List<FillContext>): String? {
            // The browser check uses only the newest context's package; if that package is missing
            // or not listed, the result is null.
            val last = contexts.lastOrNull() ?: return null
            val browser = last.structure?.activityComponent?.packageName ?: return null
            if (browser !in TRUSTED_BROWSER_PACKAGES) return null
            // Only contexts from that same browser are parsed, newest first, and the first
            // non-blank domain wins.
            return contexts.asReversed()
                .filter { it.structure.activityComponent?.packageName == browser }
                .firstNotNullOfOrNull { parse(it.structure, relaxedOtpRules = false).webDomain?.takeIf(String::isNotBlank) }
        }
    }
}
