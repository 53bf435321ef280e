/*
 * Pairs loaded prompt templates with a flag marking whether they came from cache.
 */
package com.lanvoza.data.remote

import com.lanvoza.data.PromptTemplate

data class PromptTemplateSnapshot(
    val templates: List<PromptTemplate>,
    val isFromCache: Boolean,
)
