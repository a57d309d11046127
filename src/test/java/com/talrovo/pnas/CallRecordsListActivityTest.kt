/*
 * Exercises the per-number call record screen and the conversation list under Robolectric, with
 * PnasManager placing the calls that create the records. The test logs in, makes three calls so
 * that 1004 has a voice and a video record, then opens the records screen with the number as an
 * Intent extra. It checks the rows, a live update, refresh, calling back and closing. It then
 * hosts the conversation fragment in a bare FragmentActivity to check one row per number and its
 * navigation. Main-looper time is advanced with idle between steps.
 */
package com.talrovo.pnas

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallRecordsListActivityTest {
    @After
    fun tearDown() = endPnasTest()

    /**
     * Lets 2.5 s of main-looper time pass before hanging up and 0.5 s after, so the callbacks of
     * each step run before the next call starts; a call result of 0 or less fails the test.
     */
    private fun callAndHangUp(number: String, video: Boolean) {
        assertTrue(PnasManager.call(number, video) > 0)
        idle(2500)
        PnasManager.hangup()
        idle(500)
    }

    /** The records of one number (listed, refreshed, no further page) and the conversations that open them. */
    @Test
    fun recordsOfANumberAndConversationsOpeningThem() {
        idle(500)
        PnasManager.login("1001", "1001")
        idle(1000)
        callAndHangUp("1004", false)
        callAndHangUp("1005", false)
        // Video to 1004 is the last call, so the records list newest first: the video record, then
        // the voice record.
        callAndHangUp("1004", true)

        val intent = Intent(RuntimeEnvironment.getApplication(), CallRecordsListActivity::class.java).putExtra("number", "1004")
        val records = Robolectric.buildActivity(CallRecordsListActivity::class.java, intent).setup().get()
        idle(500)
        assertEquals("通话记录", records.window.decorView.text(R.id.tv_title))
        val list = records.findViewById<RecyclerView>(R.id.rv_list)!!
        var rows = rows(list)
        val count = rows.size
        assertTrue(count >= 2)
        assertTrue(rows.all { it.text(R.id.tv_name) == "Radio 1004(1004)" })
        assertEquals(listOf("[视频通话]", "[语音通话]"), rows.take(2).map { it.text(R.id.tv_content) })
        // the SDK gives every record at once, so there is no further page to load
        assertFalse((list.adapter as BaseQuickAdapter<*, *>).loadMoreModule.isEnableLoadMore)

        // a new call to the number shows up by itself; a pull to refresh lists the same rows and stops refreshing
        callAndHangUp("1004", false)
        // The count rises by one without a refresh, so the screen picks up new records as they are
        // added.
        assertEquals(count + 1, rows(list).size)
        val swipe = records.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        // The flag is set first so the check below proves the listener turns it off; the listener
        // is read from the private mListener field by reflection, since SwipeRefreshLayout offers
        // no getter for it.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
                as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle(100)
        assertFalse(swipe.isRefreshing)
        rows = rows(list)
        assertEquals(count + 1, rows.size)
        rows[0].findViewById<View>(R.id.iv_call_video).performClick()
        idle(100)
        // The video button on the newest row calls 1004 back as a video call.
        assertTrue(PnasManager.callStateChangedEvent.value!!.callSession.run { remoteContact == "1004" && isVideoCall })
        PnasManager.hangup()
        idle(500)

        // the toolbar's back button closes the screen
        val toolbar = records.findViewById<Toolbar>(R.id.title_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(records.isFinishing)

        // conversations: the latest call per number; a row opens that number's records
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is committed synchronously into the content view, so its list exists once
        // idle has run its loading.
        val fragment = CallConversationListFragment.newInstance(0)
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment).commitNow()
        idle(500)
        val conversations = rows(host.findViewById<RecyclerView>(R.id.rv_list)!!)
        val names = conversations.map { it.text(R.id.tv_name) }
        // distinct() leaving the list unchanged means no number appears twice.
        assertEquals(names.distinct(), names)
        // 1004 comes first because it was called last.
        assertEquals(listOf("Radio 1004(1004)", "Patrol 1005(1005)"), names.take(2))
        conversations[1].performClick()
        // Robolectric records started activities instead of launching them, so the Intent is read
        // back from the shadow.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(CallRecordsListActivity::class.java.name, opened.component!!.className)
        assertEquals("1005", opened.getStringExtra("number"))

        // a removed list no longer observes its data
        val model = ViewModelProvider(fragment).get(CallConversationListViewModel::class.java)
        host.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // The ViewModel is fetched while the fragment is attached; after removal neither LiveData
        // may keep an observer.
        assertFalse(model.listData.hasObservers() || model.mRequestEnd.hasObservers())
    }
}
