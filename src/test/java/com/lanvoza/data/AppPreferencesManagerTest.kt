/*
 * Checks that the onboarding flag reads false on clean storage and true after
 * setOnboardingCompleted. resetAppData runs first so a flag stored by an earlier test does not
 * leak in.
 */
package com.lanvoza.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanvoza.resetAppData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesManagerTest {
    @Test
    fun onboardingFlagIsFalseUntilCompleted() = runBlocking {
        val context: Context = ApplicationProvider.getApplicationContext()
        resetAppData(context)
        val manager = AppPreferencesManager(context)
        assertEquals(false, manager.hasCompletedOnboarding.first())
        manager.setOnboardingCompleted()
        assertEquals(true, manager.hasCompletedOnboarding.first())
    }
}
