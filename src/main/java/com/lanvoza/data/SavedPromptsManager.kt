/*
 * Stores prompt ids in the saved_prompts DataStore: saved ids as a string set, and recent ids as
 * one comma-joined string, newest first. Both flows emit again whenever the store changes. Each
 * suspend method does its read-modify-write inside one edit block.
 */
package com.lanvoza.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SavedPromptsManager(private val context: Context) {
    private val savedPromptIdsKey = stringSetPreferencesKey("saved_prompt_ids")
    private val recentPromptIdsKey = stringPreferencesKey("recent_prompt_ids")

    val savedPromptIds: Flow<Set<String>> = context.savedPromptsDataStore.data
        .map { preferences ->
            preferences[savedPromptIdsKey] ?: emptySet()
        }

    /**
     * Splitting an empty stored string gives one blank entry, and the blank filter drops it, so a
     * cleared list reads as empty.
     */
    val recentPromptIds: Flow<List<String>> = context.savedPromptsDataStore.data
        .map { preferences ->
            preferences[recentPromptIdsKey]
                ?.split(",")
                ?.filter { it.isNotBlank() }
                .orEmpty()
        }

    suspend fun toggleSavedPrompt(promptId: String) {
        context.savedPromptsDataStore.edit { preferences ->
            val currentIds = preferences[savedPromptIdsKey] ?: emptySet()
            preferences[savedPromptIdsKey] = if (currentIds.contains(promptId)) {
                currentIds - promptId
            } else {
                currentIds + promptId
            }
        }
    }

    suspend fun addRecentPrompt(promptId: String) {
        context.savedPromptsDataStore.edit { preferences ->
            val currentIds = preferences[recentPromptIdsKey]
                ?.split(",")
                ?.filter { it.isNotBlank() }
                .orEmpty()
            // Moves the id to the front without duplicates and keeps at most 10, so adding b to
            // [a, b, c] gives [b, a, c].
            val updatedIds = (listOf(promptId) + currentIds.filterNot { it == promptId })
                .take(10)
            preferences[recentPromptIdsKey] = updatedIds.joinToString(",")
        }
    }

    /**
     * Writes an empty string instead of removing the key, and recentPromptIds reads it back as an
     * empty list.
     */
    suspend fun clearRecentPrompts() {
        context.savedPromptsDataStore.edit { preferences ->
            preferences[recentPromptIdsKey] = ""
        }
    }
}
