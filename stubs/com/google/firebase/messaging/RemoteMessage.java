// Stand-in for Firebase Messaging's RemoteMessage: a push message, with no content here.
package com.google.firebase.messaging;

public class RemoteMessage {
}
