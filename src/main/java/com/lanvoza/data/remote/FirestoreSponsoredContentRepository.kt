/*
 * Watches one fixed config document and passes each change to the caller as checked sponsored
 * content or null. Updates keep arriving until the caller removes the returned registration.
 */
package com.lanvoza.data.remote

import com.lanvoza.data.SponsoredContent
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges

class FirestoreSponsoredContentRepository {
    private val firestore = FirebaseFirestore.getInstance()

    fun listenWebsiteSponsoredContent(
        onSuccess: (SponsoredContent?) -> Unit,
        onFailure: (Exception) -> Unit,
    ): ListenerRegistration {
        // MetadataChanges.INCLUDE also fires on metadata-only changes, such as a cached snapshot
        // being confirmed by the server, so onSuccess can receive the same content more than once.
        return firestore
            .collection("app_config")
            .document("website_sponsor")
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, error ->
                if (error != null) {
                    onFailure(error)
                    return@addSnapshotListener
                }

                // A missing, rejected or wrongly typed document gives null, not a failure.
                val content = snapshot
                    ?.takeIf { it.exists() }
                    ?.let { runCatching { it.toObject(FirestoreSponsoredContentDocument::class.java) }.getOrNull() }
                    ?.toSponsoredContent()

                onSuccess(content)
            }
    }
}
