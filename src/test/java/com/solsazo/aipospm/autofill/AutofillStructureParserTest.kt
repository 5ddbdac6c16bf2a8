/*
 * Checks what AutofillStructureParser.parse finds in forms laid out by HostFormActivity and turned
 * into structures by AutofillHost. The login test sends one form as a browser page and as an app
 * screen to see where the web domain is kept. The OTP test checks that six one-character boxes
 * come back as OTP fields in view order, with no password field.
 */
package com.solsazo.aipospm.autofill

import android.content.Intent
import android.widget.EditText
import com.solsazo.aipospm.host.AutofillHost
import com.solsazo.aipospm.host.HostFormActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutofillStructureParserTest {
    private fun form(form: String, domain: String? = null): HostFormActivity =
        Robolectric.buildActivity(HostFormActivity::class.java, Intent().putExtra("form", form).putExtra("domain", domain))
            .setup().get()

    /**
     * Only the direct EditText children of the content view's first child are returned, in layout
     * order, which is the order the assertions compare.
     */
    private fun HostFormActivity.fields(): List<EditText> {
        val root = findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<EditText>()
    }

    @Test fun loginFormGivesBothFieldsAndTheDomainOnlyForListedBrowsers() {
        val activity = form("login", domain = "login.example.com")
        val (username, password) = activity.fields()

        // Chrome is a listed browser, so the form's domain is returned as the web domain.
        val fromBrowser = AutofillStructureParser.parse(AutofillHost.structureOf(activity, "com.android.chrome"), false)
        assertEquals(username.autofillId, fromBrowser.usernameId)
        assertEquals(password.autofillId, fromBrowser.passwordId)
        assertEquals("login.example.com", fromBrowser.webDomain)

        val fromApp = AutofillStructureParser.parse(AutofillHost.structureOf(activity, "com.example.notes"), false)
        assertEquals(password.autofillId, fromApp.passwordId)
        // The same form coming from an app has no web domain, only its package name.
        assertNull(fromApp.webDomain)
        assertEquals("com.example.notes", fromApp.packageName)
    }

    @Test fun sixOneCharacterBoxesAreSixOtpFields() {
        val activity = form("otp")
        val parsed = AutofillStructureParser.parse(AutofillHost.structureOf(activity), false)
        // The ids must match the six boxes in the same order.
        assertEquals(activity.fields().map { it.autofillId }, parsed.otpFieldIds)
        assertNull(parsed.passwordId)
    }
}
