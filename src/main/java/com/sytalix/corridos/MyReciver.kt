/*
 * Declares a broadcast receiver whose onReceive gets the delivering context and the received
 * intent.
 */
package com.sytalix.corridos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MyReciver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        TODO("Not yet implemented")
    }
}
