/*
 * Stores whether onboarding is finished in a Preferences DataStore. Readers collect
 * hasCompletedOnboarding, and setOnboardingCompleted writes true, which the flow then emits again.
 */
package com.lanvoza.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The top-level delegate gives one shared DataStore per process for this file name.
 */
private val Context.appPreferencesDataStore by preferencesDataStore(
    name = "app_preferences_store"
)

class AppPreferencesManager(
    private val context: Context
) {
    private val onboardingCompletedKey = booleanPreferencesKey("onboarding_completed")

    // An unset key reads as false, so a fresh install starts with onboarding unfinished.
    val hasCompletedOnboarding: Flow<Boolean> = context.appPreferencesDataStore.data
        .map { preferences ->
            preferences[onboardingCompletedKey] ?: false
        }

    suspend fun setOnboardingCompleted() {
        context.appPreferencesDataStore.edit { preferences ->
            preferences[onboardingCompletedKey] = true
        }
    }
}
