/*
 * Describes one prompt template; the validator requires its bracketed prompt tokens to match its
 * input fields.
 */
package com.lanvoza.data

data class PromptTemplate(
    val id: String,
    val title: String,
    val description: String,
    val category: String,
    val tag: String,
    val promptText: String,
    val inputFields: List<PromptInputField>,
    val isFeatured: Boolean = false,
    val sortOrder: Long = 1_024L
)
