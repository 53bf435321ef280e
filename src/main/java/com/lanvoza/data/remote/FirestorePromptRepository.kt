/*
 * Streams active prompt templates from Firestore, maps each document to a PromptTemplate and sorts
 * them by sortOrder, then title. Every snapshot, including metadata-only ones, is wrapped with a
 * flag telling whether it came from cache, while errors go to onFailure instead. The caller must
 * remove the returned registration to stop updates.
 */
package com.lanvoza.data.remote

import com.lanvoza.data.PromptInputField
import com.lanvoza.data.PromptTemplate
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges

class FirestorePromptRepository {
    private val firestore = FirebaseFirestore.getInstance()

    fun listenPromptTemplates(
        onSuccess: (PromptTemplateSnapshot) -> Unit,
        onFailure: (Exception) -> Unit
    ): ListenerRegistration {
        return firestore.collection("prompt_templates")
            .whereEqualTo("isActive", true)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, error ->
                if (error != null) {
                    onFailure(error)
                    return@addSnapshotListener
                }

                val prompts = snapshot?.documents
                    ?.mapNotNull { document ->
                        // The document id is not stored as a field, so take it from the snapshot.
                        // A field of the wrong type makes toObject throw; such a document is skipped.
                        runCatching { document.toObject(FirestorePromptDocument::class.java) }.getOrNull()
                            ?.copy(id = document.id)
                            ?.toPromptTemplate()
                    }
                    .orEmpty()
                    .sortedWith(compareBy<PromptTemplate> { it.sortOrder }.thenBy { it.title })

                onSuccess(
                    PromptTemplateSnapshot(
                        templates = prompts,
                        isFromCache = snapshot?.metadata?.isFromCache ?: true
                    )
                )
            }
    }
}

/**
 * Copies field by field into the app model; isActive is not carried, since the query only returns
 * active documents.
 */
private fun FirestorePromptDocument.toPromptTemplate(): PromptTemplate {
    return PromptTemplate(
        id = id,
        title = title,
        description = description,
        category = category,
        tag = tag,
        promptText = promptText,
        inputFields = inputFields.map { field ->
            PromptInputField(
                label = field.label,
                token = field.token,
                placeholder = field.placeholder,
                singleLine = field.singleLine
            )
        },
        isFeatured = isFeatured,
        sortOrder = sortOrder
    )
}
