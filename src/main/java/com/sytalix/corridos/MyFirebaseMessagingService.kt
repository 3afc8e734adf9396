/*
 * Subclasses the Firebase messaging service without overriding any of its callbacks.
 */
package com.sytalix.corridos

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService() {
}
