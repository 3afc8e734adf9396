package com.sytalix.corridos

import android.content.Intent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun visibility(id: Int) = activity.findViewById<View>(id).visibility

    @Test
    fun btn1OpensAndClosesTheMenu() {
        val menu = listOf(R.id.btn2, R.id.btn3, R.id.btn4)
        activity.findViewById<FloatingActionButton>(R.id.btn1).performClick()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), menu.map(::visibility))
        activity.findViewById<FloatingActionButton>(R.id.btn1).performClick()
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), menu.map(::visibility))
    }

    @Test
    fun menuButtonsOpenTheStoreShareAndDeveloperLinks() {
        val app = shadowOf(activity)

        activity.findViewById<FloatingActionButton>(R.id.btn2).performClick()
        val rate = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=com.sytalix.musicanortena", rate.dataString)

        activity.findViewById<FloatingActionButton>(R.id.btn3).performClick()
        val chooser = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.send_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.sytalix.musicanortena&hl=es&gl=US",
            share.getStringExtra(Intent.EXTRA_TEXT)
        )

        activity.findViewById<FloatingActionButton>(R.id.btn4).performClick()
        val more = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, more.action)
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer&hl=es&gl=US", more.dataString)
    }
}
