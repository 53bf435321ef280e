/*
 * Listens to active categories in Firestore and, on every snapshot, passes a map from trimmed name
 * to icon, or passes the error instead.
 */
package com.lanvoza.data.remote

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

class FirestoreCategoryRepository {
    private val firestore = FirebaseFirestore.getInstance()

    fun listenCategoryIcons(
        onSuccess: (Map<String, String>) -> Unit,
        onFailure: (Exception) -> Unit
    ): ListenerRegistration {
        // The caller owns the returned registration and must remove it to stop further callbacks.
        return firestore.collection("prompt_categories")
            .whereEqualTo("isActive", true)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    onFailure(error)
                    return@addSnapshotListener
                }

                // Blank names are dropped and blank icons fall back to the default; a repeated
                // name keeps the later icon, since toMap overwrites earlier keys.
                val icons = snapshot?.documents
                    ?.mapNotNull { document ->
                        // A document whose field has the wrong type is read as missing and dropped.
                        val category = runCatching { document.toObject(FirestoreCategoryDocument::class.java) }.getOrNull()
                        val name = category?.name?.trim().orEmpty()
                        val icon = category?.icon?.trim().orEmpty().ifBlank { "🧩" }
                        if (name.isBlank()) null else name to icon
                    }
                    ?.toMap()
                    .orEmpty()

                // A null snapshot still produces a call, with an empty map.
                onSuccess(icons)
            }
    }
}
