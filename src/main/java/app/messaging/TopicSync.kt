/*
 * Subscribes through FirebaseMessaging; the set keeps insertion order and holds each topic once.
 */
package app.messaging

import com.google.firebase.messaging.FirebaseMessaging

/** The topics that this device is to follow; syncIfNeeded subscribes those still pending. */
class TopicSync(private val messaging: FirebaseMessaging, topics: Collection<String>) {
    private val pending = LinkedHashSet(topics)
    val pendingTopics: Set<String>
        get() = pending

    @Synchronized
    fun syncIfNeeded() {
        for (topic in pending) messaging.subscribeToTopic(topic)
        // Cleared once each subscribe call is issued, without waiting for its task, so later calls
        // find nothing pending.
        pending.clear()
    }
}
