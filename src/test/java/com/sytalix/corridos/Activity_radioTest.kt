/*
 * Checks that Activity_radio, started with a station's "ruta" and "nombre" extras, takes the name
 * as its title, loads the URL in its WebView with JavaScript on and a plain WebViewClient, and
 * finishes when the up (home) item is clicked.
 */
package com.sytalix.corridos

import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Activity_radioTest {

    @Test
    fun playsTheStationAndTheUpArrowClosesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), Activity_radio::class.java)
            .putExtra("ruta", "https://b.example/2")
            .putExtra("nombre", "La Ley")
        // setup() runs create, start and resume, so the page load has already been requested when
        // the asserts run.
        val activity = Robolectric.buildActivity(Activity_radio::class.java, intent).setup().get()

        assertEquals("La Ley", activity.title)
        val webview = activity.findViewById<WebView>(R.id.webview_est)
        assertEquals("https://b.example/2", shadowOf(webview).lastLoadedUrl)
        assertTrue(webview.settings.javaScriptEnabled)
        // This compares exact classes, so a subclass of WebViewClient would fail this check.
        assertEquals(WebViewClient::class.java, webview.webViewClient.javaClass)

        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
