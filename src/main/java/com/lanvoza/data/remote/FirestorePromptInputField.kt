/*
 * One fill-in field of a stored prompt, mapped by Firestore.
 */
package com.lanvoza.data.remote

data class FirestorePromptInputField(
    val label: String = "",
    val token: String = "",
    val placeholder: String = "",
    val singleLine: Boolean = true
)
