/*
 * Maps the stored sponsor document; the defaults let it be read when fields are missing, and the
 * annotations keep the stored field name isActive.
 */
package com.lanvoza.data.remote

import com.google.firebase.firestore.PropertyName

data class FirestoreSponsoredContentDocument(
    val title: String = "",
    val description: String = "",
    val buttonText: String = "Learn more",
    val imageUrl: String = "",
    val destinationUrl: String = "",
    @get:PropertyName("isActive")
    @set:PropertyName("isActive")
    var isActive: Boolean = false,
)
