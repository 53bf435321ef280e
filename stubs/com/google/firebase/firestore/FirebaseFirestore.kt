// Stand-in for the Cloud Firestore SDK and service (com.google.firebase.firestore), which no
// registry here serves: one in-process store with the members the app calls, plus what the
// service's console or another client would do (set, delete, network off/on, a refused query).
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper

class FirebaseFirestore private constructor() {
    internal val data = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()
    internal val refusals = mutableMapOf<String, FirebaseFirestoreException>()
    internal val registrations = mutableListOf<Registration<*>>()
    internal var networkEnabled = true
    private val mainHandler = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    /** Listeners see later snapshots as served from the cache until enableNetwork(). */
    fun disableNetwork() {
        networkEnabled = false
        notifyAll { true }
    }

    fun enableNetwork() {
        networkEnabled = true
        notifyAll { true }
    }

    /**
     * Makes the service refuse every query of [collectionPath], as it does for a rule it rejects:
     * its open listeners get [error] once and stop, new ones get it at once. null lifts it.
     */
    fun refuseQueries(collectionPath: String, error: FirebaseFirestoreException?) {
        if (error == null) {
            refusals.remove(collectionPath)
            return
        }
        refusals[collectionPath] = error
        notifyAll { it.collectionPath == collectionPath }
    }

    /** Drops every document, refusal and listener, and turns the network back on. */
    fun clearPersistence() {
        registrations.forEach { it.active = false }
        registrations.clear()
        data.clear()
        refusals.clear()
        networkEnabled = true
    }

    internal fun <T> register(registration: Registration<T>): ListenerRegistration {
        registrations += registration
        deliver(registration)
        return ListenerRegistration {
            registration.active = false
            registrations.remove(registration)
        }
    }

    internal fun notifyAll(filter: (Registration<*>) -> Boolean) {
        registrations.toList().filter(filter).forEach { deliver(it) }
    }

    private fun <T> deliver(registration: Registration<T>) {
        val error = refusals[registration.collectionPath]
        if (error != null) {
            // A refused listener is told once and hears nothing more, like the SDK's.
            registration.active = false
            registrations.remove(registration)
            mainHandler.post { registration.listener.onEvent(null, error) }
            return
        }
        val metadata = SnapshotMetadata(isFromCache = !networkEnabled)
        val content = registration.read()
        val first = registration.delivered == null
        val dataChanged = first || content != registration.delivered
        val metadataChanged = metadata != registration.metadata
        if (!dataChanged && !(metadataChanged && registration.includeMetadata)) return
        registration.delivered = content
        registration.metadata = metadata
        val snapshot = registration.snapshot(content, metadata)
        mainHandler.post {
            if (registration.active) registration.listener.onEvent(snapshot, null)
        }
    }

    internal class Registration<T>(
        val collectionPath: String,
        val includeMetadata: Boolean,
        val listener: EventListener<T>,
        val read: () -> Any?,
        val snapshot: (Any?, SnapshotMetadata) -> T,
    ) {
        var active = true
        var delivered: Any? = null
        var metadata: SnapshotMetadata? = null
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}
