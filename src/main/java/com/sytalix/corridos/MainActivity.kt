/*
 * Fetches a station list from a server, shows it in a ListView and opens Activity_radio for a
 * tapped row, requesting an interstitial ad on each tap. getElements posts the request, and its
 * success callback passes the "corridos" array to mostrar. mostrar turns each entry into a Model,
 * appends it to list and attaches a new MyAdapter, so list positions match row positions. A failed
 * request or unreadable reply shows the reload button and notice, and the reload button calls
 * getElements again. A floating button toggles three more buttons, with the clicked flag recording
 * whether they are open.
 */
package com.sytalix.corridos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {


    /**
     * Lazy, so each animation is loaded from resources on first use, when the activity's context
     * is ready.
     */
    private val rotateOpen: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_open_anim) }
    private val rotateClose: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_close_anim) }
    private val fromBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.from_boton_anim) }
    private val toBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.to_boton_anim) }

    /**
     * False while btn2 to btn4 are hidden; onAddButtonClicked reads it before flipping it.
     */
    private var clicked = false
    /**
     * Endpoint that getElements posts to; its reply must hold a "corridos" array.
     * The system property estaciones.url points it elsewhere.
     */
    private val url = System.getProperty("estaciones.url") ?: "https://estaciones.example/estaciones/php/consultasBasicas.php"
    /**
     * These four fields are overwritten for every entry in mostrar, so after a load they hold the
     * last entry's values.
     */
    var nombre = ""
    var descripcion = ""
    var ruta = ""
    var img = ""
    private var TAG = "MainActivit"
    /**
     * Holds an interstitial from the moment it loads until it is shown or fails to load.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Rows backing the ListView, in row order; the click listener indexes it by row position.
     */
    var list: MutableList<Model> = mutableListOf<Model>()

    lateinit var listView: ListView

    /** One queue for all of getElements' requests, stopped in onDestroy. */
    private val queue: RequestQueue by lazy { Volley.newRequestQueue(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        listView = findViewById(R.id.listView)
        // btn1 opens or closes the group of three extra buttons.
        findViewById<FloatingActionButton>(R.id.btn1).setOnClickListener {
            onAddButtonClicked()


        }
        // btn3 opens the system share sheet with the app's store link as plain text.
        this.findViewById<FloatingActionButton>(R.id.btn3).setOnClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.sytalix.musicanortena&hl=es&gl=US"
            )
            startActivity(Intent.createChooser(shareIntent, getString(R.string.send_to)))
        }
        // btn4 opens the developer's store page through whichever app handles the web link.
        this.findViewById<FloatingActionButton>(R.id.btn4).setOnClickListener {
            val url =
                "https://play.google.com/store/apps/developer?id=Example+Developer&hl=es&gl=US"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }


        // btn2 uses a market: URI, which the store app on the device handles.
        findViewById<FloatingActionButton>(R.id.btn2).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("market://details?id=com.sytalix.musicanortena")
            startActivity(i)
        }


        val btn_reload = findViewById<Button>(R.id.btn_reload)
        // Hides the retry controls before asking again; the error paths in getElements show them
        // again if this attempt fails too.
        btn_reload.setOnClickListener{
            //Button hidden
            btn_reload.visibility = View.INVISIBLE
            //Avisos hidden
            val text_aviso = findViewById<TextView>(R.id.textView)
            text_aviso.visibility = View.INVISIBLE

            //Reload the stations
            getElements()

        }

        //Ads Admob
        MobileAds.initialize(this)


        // The request runs asynchronously, so list is filled later, inside the response callback.
        getElements()

        if (list.size != 0 ){

            //Avisos hidden
            val text_aviso = findViewById<TextView>(R.id.textView)
            text_aviso.visibility = View.INVISIBLE
            //Button hidden
            val btn_reload = findViewById<Button>(R.id.btn_reload)
            btn_reload.visibility = View.INVISIBLE

        }



        // Position i is used as the index into list. For example, tapping the third row gives i =
        // 2, so list[2].ruta and list[2].title are sent as the "ruta" and "nombre" extras that
        // Activity_radio reads.
        listView.setOnItemClickListener{ adapterView: AdapterView<*>, view1: View, i: Int, l: Long ->
            val a = list.size
            for ( index in 0 .. a) {

                if (i == index){
                    loadInterstitial()
                    //Intent to Activity_radio
                    val intent = Intent(this@MainActivity,Activity_radio::class.java)
                    intent.putExtra("ruta",list[index].ruta )
                    intent.putExtra("nombre",list[index].title )
                    startActivity(intent)

                }
            }



        }


    }

    /**
     * Stopping the queue halts its dispatchers, so no further replies are processed for this
     * activity.
     */
    override fun onDestroy() {
        queue.stop()
        super.onDestroy()
    }


    /**
     * Posts the body {"id":"0"} to url. Volley delivers both listeners on the main thread, so they
     * can touch views directly.
     */
    private fun getElements() {
        val json = JSONObject()
        json.put("id", "0")
        Log.d("json object ID", json.toString())
        val jsonRequest = JsonObjectRequest(Request.Method.POST, url, json, Response.Listener { response ->
            try {
                // If the reply has no "corridos" key, get throws JSONException, which the catch
                // below turns into the retry controls.
                val rootobject: JSONArray = JSONArray(response.get("corridos").toString())

                Log.d("Response: ",response.toString())
                Log.d("Tamaño: ",rootobject.length().toString())
                // mostrar appends to the list it is given and returns that same object, so this
                // assignment keeps the same list.
                list = mostrar(rootobject, list, listView)
                Log.d("length list 3",list.size.toString())
            } catch (e: JSONException) {
                //Button and Avisos, as for a network error
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textView).visibility = View.VISIBLE
                Log.d("JSON Error: ", e.toString())
            }

        },
            Response.ErrorListener { error ->
                //Button
                val btn_reload = findViewById<Button>(R.id.btn_reload)
                btn_reload.visibility = View.VISIBLE
                //Avisos
                val text_aviso = findViewById<TextView>(R.id.textView)
                text_aviso.visibility = View.VISIBLE
                Log.d("Volley Error: ",error.toString())
            }

        )

        queue.add(jsonRequest)
    }

    /**
     * The two helpers receive the value from before the flip. On the first tap, clicked is false,
     * so btn2 to btn4 become visible and slide in, btn1 rotates open, and clicked becomes true.
     */
    private fun onAddButtonClicked() {


        setVisibility(clicked)
        setAnimation(clicked)
        clicked = !clicked
    }

    //Botones de animación
    private fun setAnimation(clicked: Boolean) {
        if (!clicked){
            findViewById<FloatingActionButton>(R.id.btn2).startAnimation(fromBottom)
            findViewById<FloatingActionButton>(R.id.btn3).startAnimation(fromBottom)
            findViewById<FloatingActionButton>(R.id.btn4).startAnimation(fromBottom)
            findViewById<FloatingActionButton>(R.id.btn1).startAnimation(rotateOpen)
        } else{
            findViewById<FloatingActionButton>(R.id.btn2).startAnimation(toBottom)
            findViewById<FloatingActionButton>(R.id.btn3).startAnimation(toBottom)
            findViewById<FloatingActionButton>(R.id.btn4).startAnimation(toBottom)
            findViewById<FloatingActionButton>(R.id.btn1).startAnimation(rotateClose)
        }
    }

    //Botones de visibilidad
    private fun setVisibility(clicked: Boolean) {
        if (!clicked){
            findViewById<FloatingActionButton>(R.id.btn2).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.btn3).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.btn4).visibility = View.VISIBLE
        } else{
            findViewById<FloatingActionButton>(R.id.btn2).visibility = View.INVISIBLE
            findViewById<FloatingActionButton>(R.id.btn3).visibility = View.INVISIBLE
            findViewById<FloatingActionButton>(R.id.btn4).visibility = View.INVISIBLE
        }

    }


    /** Load an interstitial ad and show it once loaded.*/
    fun loadInterstitial() {
        // Build the ad request
        val adRequest = AdManagerAdRequest.Builder().build()


        // Set on the ad requested below once it loads, before it shows.
        val fullScreenContentCallback = object: FullScreenContentCallback() {
            // Only logs; the dismissal triggers nothing else.
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad was dismissed.")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(TAG, "Ad failed to show.")
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.")
                // Dropped once shown, so the same ad object is not shown a second time.
                mInterstitialAd = null
            }
        }

        // Each call starts a fresh asynchronous load. The ad is shown from onAdLoaded as soon as
        // it arrives.
        InterstitialAd.load(
            this,
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    interstitialAd.fullScreenContentCallback = fullScreenContentCallback
                    if (mInterstitialAd != null) {
                        Log.d("TAG", "The interstitial show")
                        mInterstitialAd!!.show(this@MainActivity)
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.")
                    }

                }

                // Besides logging, the failure message is shown to the user as a short toast.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    Toast.makeText(this@MainActivity, adError.message, Toast.LENGTH_SHORT).show()
                    mInterstitialAd = null
                }
            })


    }

    /**
     * Reads the "nombre", "desc", "ruta" and "img" strings from each object with getString, which
     * throws JSONException if a key is missing. That exception reaches the catch in getElements;
     * entries appended before it stay in the list, but no adapter is attached.
     */
    fun mostrar(jsonArray: JSONArray, list: MutableList<Model>, listView: ListView) : MutableList<Model> {

        // With an empty array, the range 0..-1 has no elements, so nothing is appended and the
        // adapter is still rebuilt over the existing list.
        for( i in 0..jsonArray.length() -1  ){
            val jsonObject = jsonArray.getJSONObject(i)
            nombre = jsonObject.getString("nombre")
            descripcion = jsonObject.getString("desc")
            ruta = jsonObject.getString("ruta")
            img = jsonObject.getString("img")



            Log.d("nombre ruta", nombre)


            //Switch for icons by name
            val imgResource = when(img){
                "tricolor" -> R.drawable.tricolor
                "lacaliente" -> R.drawable.lacaliente
                "invasora" -> R.drawable.invasora
                "musiquera" -> R.drawable.musiquera
                "elrey" -> R.drawable.elrey
                "laz" -> R.drawable.laz
                "lasuper" -> R.drawable.lasuper
                "kebuena" -> R.drawable.kebuena
                "laley2" -> R.drawable.laley
                "lapantera" -> R.drawable.lapantera
                "lapoderosa2" -> R.drawable.lapoderosa_ags
                "tapatia" -> R.drawable.tapatia
                "latremenda" -> R.drawable.latremenda
                "latropicalC" -> R.drawable.latropicalc
                else -> {
                    R.drawable.radio
                }
            }


            // Positional arguments: "nombre" becomes title and "desc" becomes description.
            list.add(Model(nombre, descripcion, ruta,imgResource))


        }

        // A new adapter is created on every call, over the whole accumulated list.
        listView.adapter = MyAdapter(this, R.layout.row, list)
        return list
    }

}
