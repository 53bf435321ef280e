/*
 * Pairs a prompt category's name with its icon string as a value-compared data class.
 */
package com.lanvoza.data

data class PromptCategory(
    val name: String,
    val icon: String
)
