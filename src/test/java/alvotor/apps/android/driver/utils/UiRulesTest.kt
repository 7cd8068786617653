/*
 * Exercises the app's custom views and UI helpers under Robolectric: the count badge's drawing,
 * pull-to-refresh over a list or its empty view, a switch that can change without notifying, the
 * orders empty view, the bottom-sheet menu built from a Builder, and the fragment view-binding
 * delegate. Views are built directly or inside activities that Robolectric sets up. The main
 * looper is idled wherever a fragment transaction or dialog must run first.
 */
package alvotor.apps.android.driver.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.views.OrdersEmptyListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiRulesTest {

    /**
     * Records only the text drawn and counts the circles; every other drawing call goes to Canvas
     * unchanged.
     */
    private class RecordingCanvas : Canvas() {
        val texts = mutableListOf<String>()
        var circles = 0
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text
        }
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            circles++
        }
    }

    /**
     * Each call draws a new badge with 48 by 48 bounds, so no count carries over between calls.
     */
    private fun badgeDraws(count: Int): RecordingCanvas {
        val badge = BadgeDrawable(RuntimeEnvironment.getApplication())
        badge.setBounds(0, 0, 48, 48)
        badge.setCount(count)
        return RecordingCanvas().also { badge.draw(it) }
    }

    @Test
    fun badgeDrawsNothingForZeroAndShortensCountsOver99() {
        assertEquals(0, badgeDraws(0).circles)
        assertEquals(listOf<String>(), badgeDraws(0).texts)
        assertEquals(1, badgeDraws(7).circles)
        assertEquals(listOf("7"), badgeDraws(7).texts)
        assertEquals(listOf("99"), badgeDraws(99).texts)
        // Counts up to 99 are drawn as they are, and 100 or more as "99+"; a zero count draws
        // neither a circle nor text.
        assertEquals(listOf("99+"), badgeDraws(100).texts)
    }

    private class FixedScrollView(context: android.content.Context, val canScrollUp: Boolean) : View(context) {
        /**
         * Answers only for upward scrolling, a negative direction, and takes the answer from the
         * flag.
         */
        override fun canScrollVertically(direction: Int) = direction < 0 && canScrollUp
    }

    @Test
    fun swipeRefreshAsksTheVisibleOfListAndEmptyViewWhetherItCanScrollUp() {
        val context = RuntimeEnvironment.getApplication()
        val layout = SwipeRefreshLayoutWithEmpty(context, null)
        val list = FixedScrollView(context, true)
        val container = FrameLayout(context)
        container.addView(list)
        container.addView(FixedScrollView(context, false))
        layout.addView(container)

        // While both children are visible the list's answer is taken; once the list is GONE, the
        // empty view, which cannot scroll up, gives false.
        assertTrue(layout.canChildScrollUp())
        list.visibility = View.GONE
        assertFalse(layout.canChildScrollUp())
    }

    @Test(expected = RuntimeException::class)
    fun swipeRefreshRefusesAContainerWithoutExactlyListAndEmptyView() {
        val context = RuntimeEnvironment.getApplication()
        val layout = SwipeRefreshLayoutWithEmpty(context, null)
        // A container with a single child is refused when asked, with a RuntimeException.
        layout.addView(FrameLayout(context).apply { addView(View(context)) })
        layout.canChildScrollUp()
    }

    @Test
    fun silentSwitchChangeSkipsTheListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // SwitchCompat here is the app's class from this package, since no import names another.
        val switch = SwitchCompat(activity, null)
        val heard = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { _, checked -> heard += checked }

        switch.setCheckedSilent(true)
        switch.isChecked = false

        assertFalse(switch.isChecked)
        // Only the ordinary change reaches the listener; the silent change to true is not heard.
        assertEquals(listOf(false), heard)
    }

    @Test
    fun emptyListShowsAvailabilityAndOffersRefreshOnlyWhenOnline() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val emptyView = OrdersEmptyListView(activity, null)
        val switch = emptyView.findViewById<SwitchCompat>(R.id.availabilitySwitch)!!
        val heard = mutableListOf<Boolean>()
        switch.setOnCheckedChangeListener { _, checked -> heard += checked }

        emptyView.setAvailability(true, "You are online")
        assertTrue(switch.isChecked)
        assertEquals(View.VISIBLE, emptyView.findViewById<View>(R.id.refreshTextView)!!.visibility)
        val text = emptyView.findViewById<TextSwitcher>(R.id.availabilityTextSwitcher)!!.currentView as TextView
        assertEquals("You are online", text.text.toString())

        emptyView.setAvailability(false, "You are offline")
        assertFalse(switch.isChecked)
        assertEquals(View.GONE, emptyView.findViewById<View>(R.id.refreshTextView)!!.visibility)
        // setAvailability sets the switch without notifying its listener, shows the refresh text
        // only when online, and puts the message in the text switcher.
        assertEquals(listOf<Boolean>(), heard)
    }

    class MenuHostActivity : AppCompatActivity(), BottomSheetMenuFragment.Listener {
        val chosen = mutableListOf<MenuItem>()
        override fun onItemSelected(item: MenuItem) {
            chosen += item
        }
    }

    @Test
    fun bottomSheetMenuChoiceSkipsTheTitleRow() {
        val activity = Robolectric.buildActivity(MenuHostActivity::class.java).setup().get()
        val builder = BottomSheetMenuFragment.Builder(activity)
        builder.title = "Range"
        builder.menu.add(0, 11, 0, "Today")
        builder.menu.add(0, 12, 1, "This week")
        val sheet = builder.create()
        sheet.show(activity.supportFragmentManager, "menu")
        // Idling the main looper runs the show transaction, so the sheet's view exists.
        shadowOf(Looper.getMainLooper()).idle()

        val list = (sheet.requireView() as ViewGroup).findViewById<ViewGroup>(R.id.bottomSheetDialog)!!
            .getChildAt(0) as RecyclerView
        // The list is measured and laid out by hand so that RecyclerView creates its view holders;
        // without a layout pass, findViewHolderForAdapterPosition finds none.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST)
        )
        list.layout(0, 0, 480, list.measuredHeight)
        // There are three rows: the title at position 0, then Today and This week, so position 2
        // is item 12.
        assertEquals(3, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(12), activity.chosen.map { it.itemId })
        // The choice reaches the host activity's listener, and the sheet removes itself.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun bottomSheetMenuRecreatedWithoutItsBuilderCloses() {
        val controller = Robolectric.buildActivity(MenuHostActivity::class.java).setup()
        val builder = BottomSheetMenuFragment.Builder(controller.get())
        builder.menu.add(0, 11, 0, "Today")
        builder.create().show(controller.get().supportFragmentManager, "menu")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // Recreated without its builder, the sheet closes itself and is no longer found by its
        // tag.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("menu"))
    }

    class RootBinding(private val root: View) : ViewBinding {
        override fun getRoot() = root
    }

    class BoundFragment : Fragment() {
        var binds = 0
        val binding by viewBinding { view -> binds++; RootBinding(view) }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context)
    }

    @Test
    fun viewBindingIsMadeOncePerViewAndRemadeForTheNextView() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = BoundFragment()
        // commitNow runs the add at once, so the fragment's view exists for the first binding
        // read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val first = fragment.binding
        assertSame(first, fragment.binding)
        assertSame(fragment.requireView(), first.root)
        // Detaching destroys the view and attaching creates a new one, so the binding must be made
        // again for it.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val second = fragment.binding

        assertNotSame(first, second)
        assertSame(fragment.requireView(), second.root)
        // One binding is made per view: two views gave two factory calls.
        assertEquals(2, fragment.binds)
    }
}
