/*
 * Drives MainActivity under Robolectric against a local EstacionesServer that serves a temp file
 * of three stations. It covers the btn1 menu toggle, the store, share and developer intents of
 * btn2 to btn4, and the rows built from the server's reply. It also covers the reload notice shown
 * when the fetch fails or a station lacks a field, and the row tap that tries an interstitial
 * before opening Activity_radio. JUnit makes a new instance per test, so each test gets its own
 * file and a server on a free port.
 */
package com.sytalix.corridos

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import estaciones.EstacionesServer
import java.io.File
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Station order and img names matter: one test expects rows in this order, and another checks
     * which drawable each img name ends up as.
     */
    private val stations = File.createTempFile("estaciones", ".json").apply {
        deleteOnExit()
        writeText(
            """[{"nombre": "Tricolor", "desc": "Norteñas", "ruta": "https://a.example/1", "img": "tricolor"},
               {"nombre": "La Ley", "desc": "Banda", "ruta": "https://b.example/2", "img": "laley2"},
               {"nombre": "Norte", "desc": "Grupero", "ruta": "https://c.example/3", "img": "norte"}]"""
        )
    }
    private var server = EstacionesServer(stations)
    /**
     * The URL is read once, so a test that restarts the server must bind the same port to stay
     * reachable.
     */
    private val url = server.url
    /**
     * The activity is built on first use, after the URL property is set, so a test can stop the
     * server or rewrite the file before the activity's first fetch.
     */
    private val activity by lazy {
        System.setProperty("estaciones.url", url)
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    private fun visibility(id: Int) = activity.findViewById<View>(id).visibility

    @Test
    fun btn1OpensAndClosesTheMenu() {
        // Closing the menu leaves these buttons INVISIBLE, not GONE, so they keep their place in
        // the layout.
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
        // The share intent travels inside the chooser as EXTRA_INTENT, so it is unwrapped before
        // its own action, type and text are checked.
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

    @Test
    fun stationsFromTheServerBecomeRowsInFileOrder() {
        awaitStations(activity)
        val rows = (0 until activity.listView.adapter.count).map { activity.listView.adapter.getView(it, null, activity.listView) }
        assertEquals(listOf("Tricolor", "La Ley", "Norte"), rows.map { it.findViewById<TextView>(R.id.textRadio).text.toString() })
        assertEquals(listOf("Norteñas", "Banda", "Grupero"), rows.map { it.findViewById<TextView>(R.id.textDesc).text.toString() })
        // The expected drawables show that img names do not map one to one: "tricolor" gives
        // tricolor, "laley2" gives laley, and "norte" gives radio.
        assertEquals(listOf(R.drawable.tricolor, R.drawable.laley, R.drawable.radio), activity.list.map { it.img })
    }

    @Test
    fun reloadFetchesAgainAfterTheServerWasDown() {
        // The server stops before the activity is first touched, so the activity's very first
        // fetch fails.
        server.stop()
        awaitStations(activity)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.btn_reload, R.id.textView).map(::visibility))

        // The stopped server released its port, so a new one can bind the same port that the
        // activity's URL names.
        server = EstacionesServer(stations, URI(url).port)
        activity.findViewById<View>(R.id.btn_reload).performClick()
        // Both views are hidden as soon as the click happens, before any reply arrives.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(R.id.btn_reload, R.id.textView).map(::visibility))
        awaitStations(activity)
        assertEquals(listOf("Tricolor", "La Ley", "Norte"), activity.list.map { it.title })
    }

    @Test
    fun aStationWithoutARequiredFieldShowsTheReloadNotice() {
        // The file is rewritten before the lazy activity exists, so the first reply has a station
        // without "desc".
        stations.writeText("""[{"nombre": "Tricolor", "ruta": "https://a.example/1", "img": "tricolor"}]""")
        awaitStations(activity)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(R.id.btn_reload, R.id.textView).map(::visibility))
    }

    @Test
    fun tappingARowTriesAnInterstitialAndOpensThatStation() {
        awaitStations(activity)
        // Position 1 with id 1 is the second row, La Ley.
        activity.listView.performItemClick(activity.listView.adapter.getView(1, null, activity.listView), 1, 1)
        // The toast carries the stub's LoadAdError message, so a failed interstitial load is shown
        // to the user and the station still opens.
        assertEquals("No ad was served: this build has no ad server.", ShadowToast.getTextOfLatestToast())
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Activity_radio::class.java.name, opened.component!!.className)
        assertEquals("https://b.example/2", opened.getStringExtra("ruta"))
        assertEquals("La Ley", opened.getStringExtra("nombre"))
    }
}
