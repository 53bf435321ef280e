/*
 * Prompt record as stored in Firestore; id is filled from the document id after mapping, and the
 * annotations keep the isFeatured and isActive keys.
 */
package com.lanvoza.data.remote

import com.google.firebase.firestore.PropertyName

data class FirestorePromptDocument(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val category: String = "",
    val tag: String = "",
    val promptText: String = "",
    val inputFields: List<FirestorePromptInputField> = emptyList(),
    var sortOrder: Long = 1024L,
    @get:PropertyName("isFeatured")
    @set:PropertyName("isFeatured")
    var isFeatured: Boolean = false,
    @get:PropertyName("isActive")
    @set:PropertyName("isActive")
    var isActive: Boolean = true
)
