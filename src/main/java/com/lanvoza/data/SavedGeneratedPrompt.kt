/*
 * Records a generated prompt with the id and title of its source template.
 */
package com.lanvoza.data

data class SavedGeneratedPrompt(
    val id: String,
    val templateId: String,
    val templateTitle: String,
    val title: String,
    val category: String,
    val tag: String,
    val promptText: String,
    val createdAt: Long
)
