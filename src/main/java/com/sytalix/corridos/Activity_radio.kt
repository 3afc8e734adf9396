/*
 * Shows one station's page full-screen in a WebView with a banner ad below. The page address comes
 * from the "ruta" extra and the screen title from the "nombre" extra. Both are set by MainActivity
 * when a list row is tapped.
 */
package com.sytalix.corridos

import android.os.Bundle
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class Activity_radio : AppCompatActivity() {

    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_est)
        val menu_est: ActionBar? = supportActionBar



        val webview = findViewById<WebView>(R.id.webview_est)

        // Becomes the action bar title, so the screen is labelled with the station's name.
        val titulo = intent.getStringExtra("nombre")
        title = titulo

        if (menu_est != null) {
            Log.d("webview",menu_est.toString())
            webview.clearCache(true)
            menu_est.setDisplayHomeAsUpEnabled(true)
        }


        MobileAds.initialize(this@Activity_radio, OnInitializationCompleteListener {
        })

        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val ruta_r = intent.getStringExtra("ruta")
        Log.d("Ruta nueva",ruta_r.toString())


        // With a plain WebViewClient set, links followed inside the page load in this WebView
        // instead of being handed to an external browser.
        webview.webViewClient = WebViewClient()
        webview.loadUrl(ruta_r.toString())
        val webSettings: WebSettings = webview.getSettings()

        webSettings.javaScriptEnabled = true

    }

    /**
     * The up arrow behaves like Back, returning to the station list.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }



}
