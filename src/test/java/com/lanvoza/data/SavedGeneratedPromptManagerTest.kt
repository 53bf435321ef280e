/*
 * Tests SavedGeneratedPromptManager against real app storage, cleared before each test. Saved
 * prompts read newest first. Saving an id again replaces that entry and moves it to the front, and
 * only the newest 100 are kept. Renaming trims the name, cuts it to 60 characters and ignores
 * blank names without moving the entry, and deleting removes one id.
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
class SavedGeneratedPromptManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val manager = SavedGeneratedPromptManager(context)

    @Before
    fun reset() = resetAppData(context)

    private fun prompt(id: String, title: String = "Title $id") =
        SavedGeneratedPrompt(id, "blog_post", "Blog Post", title, "Writing", "Quick", "Text of $id", 1L)

    /**
     * Returns (id, title) pairs in list order, so the tests check order and title in one
     * comparison.
     */
    private suspend fun titles() = manager.generatedPrompts.first().map { it.id to it.title }

    @Test
    fun savesNewestFirstReplacingTheSameIdAndKeepingTheNewest100() = runBlocking {
        (1..101).forEach { manager.saveGeneratedPrompt(prompt("g$it")) }
        val ids = manager.generatedPrompts.first().map { it.id }
        assertEquals((101 downTo 2).map { "g$it" }, ids)

        // Saving g50 again with a new title puts it first with that title. The remaining entries
        // keep their order, and the count stays at 100.
        manager.saveGeneratedPrompt(prompt("g50", "Updated"))
        val saved = manager.generatedPrompts.first()
        assertEquals(listOf("g50") + ids.minus("g50"), saved.map { it.id })
        assertEquals(prompt("g50", "Updated"), saved.first())
    }

    @Test
    fun renameTrimsAndCutsTitlesAndIgnoresBlankOnes() = runBlocking {
        manager.saveGeneratedPrompt(prompt("a"))
        manager.saveGeneratedPrompt(prompt("b"))
        manager.renameGeneratedPrompt("a", "  New name  ")
        // The renamed prompt "a" stays behind "b", so renaming does not change its place.
        assertEquals(listOf("b" to "Title b", "a" to "New name"), titles())
        // The leading space is trimmed and the 70 x's are cut to 60. A blank name afterwards
        // leaves those 60 x's unchanged.
        manager.renameGeneratedPrompt("a", " " + "x".repeat(70))
        assertEquals("x".repeat(60), titles().last().second)
        manager.renameGeneratedPrompt("a", "   ")
        assertEquals("x".repeat(60), titles().last().second)
    }

    @Test
    fun deleteRemovesOnlyThatPrompt() = runBlocking {
        listOf("a", "b", "c").forEach { manager.saveGeneratedPrompt(prompt(it)) }
        manager.deleteGeneratedPrompt("b")
        // With "b" gone, the others keep newest-first order: "c" then "a".
        assertEquals(listOf("c", "a"), manager.generatedPrompts.first().map { it.id })
    }
}
