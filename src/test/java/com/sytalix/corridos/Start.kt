/*
 * Holds Start, a test run by hand that starts the station server and MainActivity, prints what the
 * screen shows and saves a picture of it. It also holds awaitStations, which the tests use to wait
 * until the station fetch has ended, whichever way it ended.
 */
package com.sytalix.corridos

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import estaciones.EstacionesServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app: the stub station server on a free port with the stations file named by
 * -Dstations (default stubs/estaciones.json), then MainActivity, then prints the rows it shows, or
 * its notice, and saves a picture of the screen to target/start.png.
 * mvn -q test -Dtest=Start -Dstations=stubs/estaciones.json
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val server = EstacionesServer(File(System.getProperty("stations", "stubs/estaciones.json")))
        // As in MainActivityTest, the URL is set before the activity is built, so the activity's
        // first fetch goes to this server.
        System.setProperty("estaciones.url", server.url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitStations(activity)
        server.stop()
        // If the adapter is still unset after the wait, the fetch failed, so the notice text is
        // printed in place of rows.
        if (activity.listView.adapter == null) println(activity.findViewById<TextView>(R.id.textView).text)
        activity.list.forEach { println("${it.title}: ${it.description}") }

        val screen = activity.window.decorView
        // NATIVE graphics mode makes draw produce real pixels, sized to the decor view after setup
        // has laid it out.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // The target folder must already exist, because outputStream does not create parent
        // folders.
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Idles the main looper until Volley's reply has been handled: rows bound, or the reload button shown. */
fun awaitStations(activity: MainActivity) {
    val reload = activity.findViewById<View>(R.id.btn_reload)
    // The wait ends when rows are bound, the reload button shows, or 10 seconds pass. On timeout
    // it returns quietly, and the caller's asserts then fail.
    val deadline = System.currentTimeMillis() + 10_000
    while (activity.listView.adapter == null && reload.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
        // The sleep gives Volley's worker thread time to answer. Idling the looper then runs the
        // reply callback that was posted to the main thread.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
