/*
 * Tests SavedPromptsManager's two stores on cleared app storage. The saved ids form a set that
 * toggleSavedPrompt flips per id. The recent ids form a newest-first list without duplicates,
 * capped at 10, which clearRecentPrompts empties.
 */
package com.lanvoza.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanvoza.resetAppData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedPromptsManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = SavedPromptsManager(context)

    @Before
    fun reset() = resetAppData(context)

    @Test
    fun toggleSavedPromptAddsThenRemoves() = runBlocking {
        // Toggling adds an id that is absent and removes one that is present.
        manager.toggleSavedPrompt("a")
        manager.toggleSavedPrompt("b")
        assertEquals(setOf("a", "b"), manager.savedPromptIds.first())
        manager.toggleSavedPrompt("a")
        assertEquals(setOf("b"), manager.savedPromptIds.first())
    }

    @Test
    fun recentPromptsAreNewestFirstWithoutDuplicatesCappedAtTenAndClearable() = runBlocking {
        (1..12).forEach { manager.addRecentPrompt("p$it") }
        val newestTen = (12 downTo 3).map { "p$it" }
        assertEquals(newestTen, manager.recentPromptIds.first())
        // Re-adding p5 moves it to the front instead of adding a second copy, and the list stays
        // at ten.
        manager.addRecentPrompt("p5")
        assertEquals(listOf("p5") + newestTen.minus("p5"), manager.recentPromptIds.first())
        manager.clearRecentPrompts()
        assertEquals(emptyList<String>(), manager.recentPromptIds.first())
    }
}
