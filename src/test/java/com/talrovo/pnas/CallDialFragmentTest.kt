/*
 * Robolectric test of the dial panel on the pnas home screen, opened by clicking rll_dial. The
 * panel has a 12-key RecyclerView keypad, a number field with a delete button, and a contact list
 * filtered by the typed digits. Calls go through PnasManager and are checked by reading the
 * session in callStateChangedEvent after each idle. rows(), also used by other tests in the
 * package, lays a RecyclerView out at a fixed size and returns one item view per adapter position.
 */
package com.talrovo.pnas

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CallDialFragmentTest {
    @After
    fun tearDown() = endPnasTest()

    /** The dial panel's keypad, delete, contact filter, voice / video call and hang-up, and the empty-number toast. */
    @Test
    fun dialPadEntersFiltersCallsAndHangsUp() {
        val home = startHome()
        home.findViewById<View>(R.id.rll_dial).performClick()
        val dial = home.findViewById<View>(R.id.rl_container_dial)
        val number = dial.findViewById<EditText>(R.id.et_call_number)
        val pad = dial.findViewById<View>(R.id.rll_call_dial)
        val keys = rows(dial.findViewById<RecyclerView>(R.id.rv_dial_list))
        // Clicks, for each label in turn, the keypad row whose tv_name text equals it; first()
        // fails if no key carries the label.
        fun press(vararg labels: String) = labels.forEach { l -> keys.first { it.text(R.id.tv_name) == l }.performClick() }
        // Contact numbers (tv_bh) in list order, re-read on each call so they reflect the current
        // filter.
        fun contacts() = rows(dial.findViewById<RecyclerView>(R.id.rv_list)).map { it.text(R.id.tv_bh) }

        assertEquals(12, keys.size)
        // The number bar stays hidden while nothing is typed.
        assertFalse(dial.findViewById<View>(R.id.ll_call_number).isShown)

        press("1")
        // The filter matches digits anywhere in the number and keeps the list order: "9001" and
        // "12345678" contain "1" without starting with it.
        assertEquals(listOf("9001", "1001", "1002", "1003", "12345678", "1004", "1005"), contacts())
        press("0", "0", "2")
        assertEquals("1002", number.text.toString())
        assertTrue(dial.findViewById<View>(R.id.ll_call_number).isShown)
        assertEquals(listOf("1002"), contacts())
        dial.findViewById<View>(R.id.iv_call_number_delete).performClick()
        assertEquals("100", number.text.toString())
        // Deleting one digit widens the filter: "100" matches the five 100x contacts.
        assertEquals(listOf("1001", "1002", "1003", "1004", "1005"), contacts())
        // The number is now "1003", which leaves a single matching contact.
        press("3")

        // voice call to the typed number, hang-up from the panel
        pad.findViewById<View>(R.id.iv_call_voice).performClick()
        idle(500)
        var session = PnasManager.callStateChangedEvent.value!!.callSession
        assertEquals("1003", session.remoteContact)
        assertFalse(session.isVideoCall)
        dial.findViewById<View>(R.id.call_hangup).performClick()
        idle(500)
        assertTrue(PnasManager.callStateChangedEvent.value!!.callSession.isAfterEnded)

        // video call from the filtered contact row
        val row = rows(dial.findViewById<RecyclerView>(R.id.rv_list)).single()
        row.findViewById<View>(R.id.iv_call_video).performClick()
        idle(500)
        session = PnasManager.callStateChangedEvent.value!!.callSession
        assertEquals("1003", session.remoteContact)
        assertTrue(session.isVideoCall)
        dial.findViewById<View>(R.id.call_hangup).performClick()
        idle(500)

        // an empty number is not called
        repeat(4) { dial.findViewById<View>(R.id.iv_call_number_delete).performClick() }
        assertEquals("", number.text.toString())
        assertFalse(dial.findViewById<View>(R.id.ll_call_number).isShown)
        pad.findViewById<View>(R.id.iv_call_video).performClick()
        idle(500)
        assertEquals("请先输入号码后再呼叫", ShadowToast.getTextOfLatestToast())
        // The session is still the ended one from before, so the empty number started no new call.
        assertTrue(PnasManager.callStateChangedEvent.value!!.callSession.isAfterEnded)
    }
}

/** The rows a RecyclerView shows, laid out at a fixed size. */
internal fun rows(rv: RecyclerView?): List<View> {
    // Idles first so that pending adapter updates are applied before layout.
    idle(100)
    // An exact 600 by 3000 px size gives the list room to lay out every row;
    // findViewHolderForAdapterPosition returns null for a row that was not laid out, and the !!
    // then fails.
    rv!!.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 600, 3000)
    return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
}
