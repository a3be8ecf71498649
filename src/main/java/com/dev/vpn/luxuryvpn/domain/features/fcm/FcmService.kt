/*
 * Firebase Cloud Messaging service whose message and token callbacks only delegate to the base
 * class and add no handling of their own.
 */
package com.dev.vpn.luxuryvpn.domain.features.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FcmService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

}
