package com.solsazo.aipospm.host

import android.app.Activity
import android.app.assist.AssistStructure
import android.content.ComponentName

/**
 * The framework's part of autofill, done by hand. Hidden framework API (constructors, setters)
 * is public in android-all, which this project compiles against.
 */
object AutofillHost {
    /**
     * Same constructor ActivityThread uses for an autofill request: (activity, forAutoFill=true, flags).
     * [appPackage] stands for the app the form belongs to (a browser, or another app).
     */
    fun structureOf(activity: Activity, appPackage: String? = null): AssistStructure =
        AssistStructure(activity, true, 0).apply {
            activityComponent = appPackage?.let { ComponentName(it, "$it.MainActivity") } ?: activity.componentName
        }
}
