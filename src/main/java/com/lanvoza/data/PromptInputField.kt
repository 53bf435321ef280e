/*
 * Describes one prompt input field by its label, token and placeholder; it is single-line unless
 * told otherwise.
 */
package com.lanvoza.data

data class PromptInputField(
    val label: String,
    val token: String,
    val placeholder: String,
    val singleLine: Boolean = true
)
