/*
 * Exercises JsEvaluator both as the script engine behind JsBiddingController and as a source of
 * error reports. Shared code is loaded first and defines a global controller object, so later
 * controller calls and evaluations all see the same bids map. Errors from synchronous,
 * asynchronous, script and shared-code evaluation reach registered listeners until those listeners
 * are removed.
 */
package com.draratix.android.sdk.core.js

import com.draratix.android.sdk.bidding.JsBiddingController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsEvaluatorTest {

    /**
     * loadBid stores each parsed bid under its placement and answers whether the price is
     * positive. getSessionToken joins the placement keys, so the token follows insertion order.
     */
    private val sharedCode = """
        var HYPRBiddingController = {
            bids: {},
            loadBid: function (placement, data) {
                this.bids[placement] = JSON.parse(data);
                return this.bids[placement].price > 0;
            },
            getSessionToken: function () {
                return 'session-' + Object.keys(this.bids).join(',');
            }
        };
    """

    @Test
    fun biddingControllerLoadsBidAndReadsSessionTokenThroughSharedCode() = runBlocking {
        val engine = JsEvaluator(Dispatchers.Default)
        assertTrue(engine.loadSharedCode(sharedCode))
        val controller = JsBiddingController(engine)

        // The apostrophe in the placement checks that the argument survives being passed into the
        // script. The zero-price bid is still stored, which is why the key count below is 2.
        assertTrue(controller.loadBid("level's end", "{\"price\": 1.5}"))
        assertFalse(controller.loadBid("start", "{\"price\": 0}"))
        assertEquals("session-level's end,start", controller.getSessionToken())
        // JavaScript numbers come back as Double, hence 2.0 rather than 2.
        assertEquals(2.0, engine.evaluateAsync("Object.keys(HYPRBiddingController.bids).length"))
    }

    @Test
    fun evaluationErrorsReachListenersAndGiveNull() = runBlocking {
        val engine = JsEvaluator(Dispatchers.Default)
        val errors = mutableListOf<String>()
        val listener = object : JsEvaluationListener {
            override fun onError(error: String) {
                errors.add(error)
            }
        }
        engine.addListener(listener)

        // Each of the four failures adds one error. Two evaluations give null, executeScript
        // returns nothing to check, and loadSharedCode answers false; errors[1] is the async one.
        assertNull(engine.evaluate("missingFunction()"))
        assertNull(engine.evaluateAsync("throw new Error('async failure')"))
        engine.executeScript("(")
        assertFalse(engine.loadSharedCode("var broken = ;"))
        assertEquals(4, errors.size)
        assertTrue(errors[1], errors[1].contains("async failure"))

        // After removal the listener hears nothing, so the count stays at 4.
        engine.removeListener(listener)
        assertNull(engine.evaluate("undefinedName"))
        assertEquals(4, errors.size)
    }
}
