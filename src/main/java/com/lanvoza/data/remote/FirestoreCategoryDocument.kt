/*
 * Category record mapped from Firestore; defaults let the mapper construct it before setting
 * fields.
 */
package com.lanvoza.data.remote

import com.google.firebase.firestore.PropertyName

data class FirestoreCategoryDocument(
    var name: String = "",
    var icon: String = "🧩",
    @get:PropertyName("isActive")
    @set:PropertyName("isActive")
    var isActive: Boolean = true
)
