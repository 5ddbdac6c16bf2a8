package com.solsazo.aipospm.host

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command's runner: starts an activity on the Robolectric host as a phone would and drives it
 * from a steps file.  tools/start steps.txt [activity] [extras]
 * The activity is the manifest's launcher activity unless -Dapp.activity names one; -Dapp.extras gives
 * string extras as key=value;key=value. Steps: type <label> = <text> | click <text> | wait <ms> |
 * expect <text> (waits up to 10 s) | swipe <text> (to the left) | drag <text> = <px> (long press, then
 * down) | back | leave | return (the app goes to the background, stopped,
 * and comes back) | shot <name> | # comment, the credential verbs of CredentialHost and the autofill
 * verbs of AutofillSteps (pick follows whichever was asked last). After every step it prints the texts
 * of every window (Compose semantics and plain views) and saves target/launch/NN-*.png (blank where
 * native graphics cannot load). Not picked up by a plain `mvn test` (its name matches no Surefire
 * include pattern).
 * Step file <path>: the next document picker the activity starts is answered with that file (DocumentPickerHost).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launch {
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val out = File(System.getProperty("app.out", "target/launch"))
    private var n = 0
    private lateinit var scenario: ActivityScenario<Activity>
    private val autofill = AutofillSteps()
    private var credentialPick = false

    @Test fun run() {
        FakeAndroidKeyStore.install()
        out.mkdirs(); out.listFiles()?.forEach { it.delete() }
        val script = System.getProperty("app.script")?.let { File(it).readLines() } ?: emptyList()
        val component = System.getProperty("app.activity")?.let { ComponentName(context, it) } ?: launcher()
        shadowOf(context.packageManager).addActivityIfNotPresent(component)
        val intent = Intent(Intent.ACTION_MAIN).setComponent(component)
        System.getProperty("app.extras")?.split(';')?.filter { '=' in it }
            ?.forEach { intent.putExtra(it.substringBefore('=').trim(), it.substringAfter('=').trim()) }
        ActivityScenario.launch<Activity>(intent).use { scenario = it; run(script) }
    }

    private fun launcher(): ComponentName {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.queryIntentActivities(main, 0).firstOrNull()?.activityInfo
            ?: error("the manifest has no launcher activity: name one with -Dapp.activity")
        return ComponentName(info.packageName, info.name)
    }

    private fun run(script: List<String>) {
        step("launch")
        for (raw in script) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            val verb = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            when (verb) {
                "type" -> type(arg.substringBefore('=').trim(), arg.substringAfter('=', "").trim())
                "click" -> click(arg)
                "wait" -> { compose.mainClock.advanceTimeBy(arg.toLong()); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(arg.toLong())) }
                "expect" -> compose.waitUntil("on screen: $arg", 10_000) { composeHas(arg) || views().any { it is TextView && arg in "${it.text} ${it.hint}" } }
                "swipe" -> compose.onAllNodes(hasText(arg, substring = true)).onFirst().performTouchInput { swipeLeft() }
                "drag" -> compose.onAllNodes(hasText(arg.substringBefore('=').trim(), substring = true)).onFirst()
                    .performTouchInput { longPressDrag(arg.substringAfter('=').trim().toFloat()) }
                "back" -> Espresso.pressBackUnconditionally()
                "leave" -> scenario.moveToState(Lifecycle.State.CREATED)
                "return" -> scenario.moveToState(Lifecycle.State.RESUMED)
                "shot" -> {}
                "file" -> DocumentPickerHost.path = arg
                "credential" -> { credentialPick = true; CredentialHost.step(context, verb, arg) }
                "autofill" -> { credentialPick = false; autofill.step(verb, arg) }
                "pick" -> if (credentialPick) CredentialHost.step(context, verb, arg) else autofill.step(verb, arg)
                else -> check(autofill.step(verb, arg)) { "unknown step: $line" }
            }
            step(line, if (verb == "shot") arg else null)
        }
    }

    private fun type(label: String, text: String) {
        val nodes = compose.onAllNodes(hasSetTextAction() and (hasText(label, substring = true) or hasContentDescription(label)))
        if (nodes.fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()) nodes.onFirst().performTextReplacement(text)
        else (views().firstOrNull { it is EditText && label in "${it.hint}" } as EditText? ?: error("no field: $label")).setText(text)
    }

    private fun click(text: String) {
        val nodes = compose.onAllNodes(hasClickAction() and (hasText(text) or hasContentDescription(text)))
        // A row below the fold is scrolled into view first, as a user would.
        if (nodes.fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()) nodes.onFirst().apply { runCatching { performScrollTo() } }.performClick()
        else (views().firstOrNull { it.isClickable && ((it as? TextView)?.text?.toString() == text || it.contentDescription == text) }
            ?: error("nothing to click: $text")).performClick()
    }

    private fun composeHas(text: String) = compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text))
        .fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()

    /** Every plain view of every window, outside Compose. */
    private fun views(): List<View> {
        val all = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            all += v
            if (v is ViewGroup && v !is AbstractComposeView && v.javaClass.name != "androidx.compose.ui.platform.AndroidComposeView")
                for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        WindowManagerGlobal.getInstance().windowViews.forEach(::walk)
        return all
    }

    private fun step(label: String, name: String? = null) {
        val notes = autofill.settle()
        compose.waitForIdle()
        scenario.onActivity { DocumentPickerHost.answer(it) }
        compose.waitForIdle()
        n++
        println("== step $n: $label")
        notes.forEach { println("  > $it") }
        for (v in views()) if (v is TextView) {
            val field = if (v is EditText) "[field${v.hint?.let { " $it" } ?: ""}='${v.text}']" else v.text.toString()
            if (field.isNotBlank()) println("  $field")
        }
        for (root in compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false)) dump(root, 1)
        val file = File(out, "%02d-%s.png".format(n, name ?: label.substringBefore(' ').replace(Regex("\\W"), "")))
        try {
            ScreenCapture.savePng(ScreenCapture.capture(), file)
            println("  -> $file")
        } catch (e: Throwable) {
            println("  (no picture: ${e.javaClass.simpleName})")
        }
    }

    private fun dump(node: SemanticsNode, depth: Int) {
        val c = node.config
        val parts = listOfNotNull(
            c.getOrNull(SemanticsProperties.Role)?.toString()?.let { "[$it]" },
            c.getOrNull(SemanticsProperties.EditableText)?.let { "[field='$it']" },
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
            if (c.contains(SemanticsActions.OnClick)) "*click*" else null,
        )
        val d = if (parts.isEmpty()) depth else depth + 1
        if (parts.isNotEmpty()) println("  ".repeat(depth) + parts.joinToString(" "))
        node.children.forEach { dump(it, d) }
    }
}
