/*
 * Provides a Context extension for the DataStore named saved_prompts, which SavedPromptsManager
 * reads and edits.
 */
@file:JvmName("SavedPromptsManagerKt")

package com.lanvoza.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.savedPromptsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "saved_prompts"
)
