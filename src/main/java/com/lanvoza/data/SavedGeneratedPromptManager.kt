/*
 * Keeps a list of saved generated prompts as one JSON array string under a single key in a
 * preferences DataStore. It exposes the list as a Flow, and save, delete and rename each rewrite
 * the whole string. Every write decodes the current string, changes the list and re-encodes it
 * inside one DataStore edit, so the read-modify-write runs as a single transaction. Decoding drops
 * entries that lack an id or prompt text.
 */
package com.lanvoza.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

class SavedGeneratedPromptManager(private val context: Context) {
    private val generatedPromptsKey = stringPreferencesKey("generated_prompts")

    /**
     * Each emission decodes the whole stored string again; a missing key becomes an empty string
     * through orEmpty and so yields an empty list.
     */
    val generatedPrompts: Flow<List<SavedGeneratedPrompt>> = context.generatedPromptsDataStore.data
        .map { preferences ->
            preferences[generatedPromptsKey].orEmpty().decodeGeneratedPrompts()
        }

    suspend fun saveGeneratedPrompt(prompt: SavedGeneratedPrompt) {
        context.generatedPromptsDataStore.edit { preferences ->
            val existingPrompts = preferences[generatedPromptsKey].orEmpty().decodeGeneratedPrompts()
            // Newest first; an entry with the same id is replaced, and the list is capped at 100.
            val updatedPrompts = listOf(prompt) + existingPrompts.filterNot { it.id == prompt.id }
            // Trimming happens after prepending, so with 100 stored prompts and a new id the list
            // grows to 101 and the oldest, last entry is dropped.
            preferences[generatedPromptsKey] = updatedPrompts.take(100).encodeGeneratedPrompts()
        }
    }

    suspend fun deleteGeneratedPrompt(promptId: String) {
        context.generatedPromptsDataStore.edit { preferences ->
            val updatedPrompts = preferences[generatedPromptsKey]
                .orEmpty()
                .decodeGeneratedPrompts()
                .filterNot { it.id == promptId }
            // An unknown id leaves the list unchanged, but the string is still written back.
            preferences[generatedPromptsKey] = updatedPrompts.encodeGeneratedPrompts()
        }
    }

    suspend fun renameGeneratedPrompt(promptId: String, title: String) {
        val cleanTitle = title.trim()
        // A blank or whitespace-only title returns early without opening an edit.
        if (cleanTitle.isEmpty()) return

        context.generatedPromptsDataStore.edit { preferences ->
            val updatedPrompts = preferences[generatedPromptsKey]
                .orEmpty()
                .decodeGeneratedPrompts()
                .map { savedPrompt ->
                    if (savedPrompt.id == promptId) {
                        // The trimmed title is cut to 60 characters; a 75-character title keeps
                        // its first 60.
                        savedPrompt.copy(title = cleanTitle.take(60))
                    } else {
                        savedPrompt
                    }
                }
            preferences[generatedPromptsKey] = updatedPrompts.encodeGeneratedPrompts()
        }
    }
}

/**
 * The delegate creates this store once and reuses it on later accesses from any
 * SavedGeneratedPromptManager.
 */
private val Context.generatedPromptsDataStore by preferencesDataStore(name = "generated_prompts_store")

private fun List<SavedGeneratedPrompt>.encodeGeneratedPrompts(): String {
    val array = JSONArray()
    forEach { savedPrompt ->
        array.put(
            JSONObject()
                .put("id", savedPrompt.id)
                .put("templateId", savedPrompt.templateId)
                .put("templateTitle", savedPrompt.templateTitle)
                .put("title", savedPrompt.title)
                .put("category", savedPrompt.category)
                .put("tag", savedPrompt.tag)
                .put("promptText", savedPrompt.promptText)
                .put("createdAt", savedPrompt.createdAt)
        )
    }
    return array.toString()
}

private fun String.decodeGeneratedPrompts(): List<SavedGeneratedPrompt> {
    if (isBlank()) return emptyList()
    return try {
        // If any element fails to parse, including one that is not an object, the whole list is
        // discarded rather than just that entry; absent fields become empty strings and createdAt
        // becomes 0.
        val array = JSONArray(this)
        (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            SavedGeneratedPrompt(
                id = item.optString("id"),
                templateId = item.optString("templateId"),
                templateTitle = item.optString("templateTitle"),
                title = item.optString("title"),
                category = item.optString("category"),
                tag = item.optString("tag"),
                promptText = item.optString("promptText"),
                createdAt = item.optLong("createdAt")
            )
        }.filter { it.id.isNotBlank() && it.promptText.isNotBlank() }
    } catch (e: Exception) {
        emptyList()
    }
}
