/*
 * Tests AdWebViewPresenter's dialog and calendar handling. A dialog request is posted through the
 * HyprEventBus JavaScript object to the presenter's topic and id, and the presenter shows an
 * AlertDialog. Clicking a button evaluates that button's value as JavaScript in the WebView.
 * Dispatchers.Unconfined for the engine and scope keeps bus delivery on the test thread, and the
 * main looper is idled after clicks so queued work runs. Other cases cover the JsBridge calendar
 * entry point and JsAlertDialogPresenter keeping only its latest dialog's buttons.
 */
package com.draratix.android.sdk.webview

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.api.data.DialogButton
import com.draratix.android.sdk.api.data.DialogPresentation
import com.draratix.android.sdk.bus.HyprEventBus
import com.draratix.android.sdk.core.js.JsEvaluator
import com.draratix.android.sdk.jsAlertDialog.JsAlertDialogPresenter
import com.draratix.android.sdk.jsAlertDialog.JsAlertDialogView
import com.draratix.android.sdk.jsinterface.JsBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AdWebViewPresenterTest {

    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private val engine = JsEvaluator(Dispatchers.Unconfined)
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * The bus and presenter share one engine and scope; "main" is the presenter id that the posted
     * updates target.
     */
    private val bus = HyprEventBus(engine, scope)
    private val presenter = AdWebViewPresenter(webView, bus, "main", scope)

    /**
     * Cancels the shared scope so coroutines started by one test do not outlive it.
     */
    @After
    fun tearDown() = scope.cancel()

    private fun presentDialog(dialog: String): AlertDialog? {
        // The dialog JSON is wrapped under presentDialog and quoted as a JavaScript string
        // literal, so postUpdate receives the data as one string argument.
        val data = JSONObject.quote("""{"presentDialog": $dialog}""")
        engine.evaluate("HYPREventBus.postUpdate('EVENT_TOPIC.WEB_VIEW_PRESENTER', 'main', 'ad-1', $data)")
        // Gives null when no dialog has been shown in the current test.
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun click(dialog: AlertDialog, which: Int) {
        // Idling the main looper runs the work the click queued before the test checks the
        // WebView.
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun presentDialogFromJsShowsItAndAClickRunsTheButtonValue() {
        val dialog = presentDialog(
            """{"title": "Quit?", "message": "Progress is kept.",
                "buttons": [{"name": "Stay", "value": "stay()"}, {"name": "Quit", "value": "quit()"}]}"""
        )!!

        // Buttons fill the positive slot, then the negative slot, in list order.
        assertEquals("Quit?", shadowOf(dialog).title)
        assertEquals("Progress is kept.", shadowOf(dialog).message)
        assertEquals("Stay", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)

        click(dialog, AlertDialog.BUTTON_NEGATIVE)
        // Clicking evaluates the button value unchanged as JavaScript in the WebView.
        assertEquals("quit()", shadowOf(webView).lastEvaluatedJavascript)

        val second = presentDialog(
            """{"message": "Next level?", "buttons": [{"name": "Yes", "value": "yes2()"}, {"name": "No", "value": "no2()"}]}"""
        )!!
        assertEquals("Yes", second.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("No", second.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        // With two buttons the neutral slot stays hidden.
        assertEquals(View.GONE, second.getButton(AlertDialog.BUTTON_NEUTRAL).visibility)

        click(second, AlertDialog.BUTTON_POSITIVE)
        assertEquals("yes2()", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun bridgeCreateCalendarEventStartsTheInsertIntent() {
        // The presenter registers a JsBridge on the WebView under the name JsBridge; calling it
        // directly stands in for a page call.
        val bridge = shadowOf(webView).getJavascriptInterface("JsBridge") as JsBridge

        // A description and start alone are enough for the insert intent.
        bridge.createCalendarEvent("""{"description": "Daily puzzle", "start": "2027-01-04T18:00:00Z"}""")

        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Daily puzzle", intent.getStringExtra(CalendarContract.Events.TITLE))
    }

    @Test
    fun dialogRules() {
        // A dialog with no message, or with an empty button list, is not shown at all.
        assertNull(presentDialog("""{"title": "No message", "buttons": [{"name": "OK", "value": "ok()"}]}"""))
        assertNull(presentDialog("""{"title": "No buttons", "message": "m", "buttons": []}"""))

        val dialog = presentDialog(
            """{"message": "Pick", "buttons": [{"name": "A", "value": ""}, {"name": "B", "value": "b()"},
                {"name": "C", "value": "c()"}, {"name": "D", "value": "d()"}]}"""
        )!!
        // Only the positive, negative and neutral slots exist, so the first three buttons are used
        // and D is dropped.
        assertEquals(listOf("A", "B", "C"),
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
                .map { dialog.getButton(it).text.toString() })

        // Button A has an empty value, so clicking it evaluates nothing.
        click(dialog, AlertDialog.BUTTON_POSITIVE)
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun aDialogPresenterShowsAndRunsOnlyItsLatestDialogsButtons() {
        val dialogs = JsAlertDialogPresenter(JsAlertDialogView(), presenter, presenter)
        dialogs.showDialog(activity, DialogPresentation(null, "Quit?", listOf(DialogButton("Stay", "stay()"))))
        dialogs.showDialog(activity, DialogPresentation(null, "Next?", listOf(DialogButton("Yes", "yes()"))))

        assertEquals("Yes", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        // Clicking by the name of the first dialog's button runs nothing, because only the latest
        // dialog's buttons are kept.
        dialogs.onButtonClicked("Stay")
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
    }
}
