// Stand-in for the Google Mobile Ads SDK (see ../Ads.kt).
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    /**
     * Unlike the SDK, takes no InitializationStatus.
     */
    fun onInitializationComplete()
}
