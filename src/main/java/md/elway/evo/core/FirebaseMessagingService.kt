/*
 * Extends the Firebase messaging service so that Firebase Cloud Messaging can deliver
 * registration-token updates.
 */
package md.elway.evo.core

class FirebaseMessagingService: com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onNewToken(token: String) {
    }
}
