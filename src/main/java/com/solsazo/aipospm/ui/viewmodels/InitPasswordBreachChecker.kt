/*
 * Hands the given Application to PasswordBreachChecker.init, exposed as an extension on
 * PasswordViewModel.
 */
package com.solsazo.aipospm.ui.viewmodels

import android.app.Application
import com.solsazo.aipospm.security.PasswordBreachChecker

fun PasswordViewModel.initPasswordBreachChecker(application: Application) {
    PasswordBreachChecker.init(application)
}
