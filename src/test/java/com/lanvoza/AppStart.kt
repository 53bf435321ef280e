/*
 * Prints the launched app's first real screen as an indented outline. start polls the unmerged
 * semantics tree until some text other than the splash title appears, then prints describe's
 * rendering of the root.
 */
package com.lanvoza

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (`mvn test -Dtest=AppStart`): launches MainActivity under Robolectric
 * and prints the text of the screen it shows once the splash is gone. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // waitUntil throws if no such text shows within 20 seconds.
        compose.waitUntil(20_000) { screenText().any { it != "AI Prompt Studio" } }
        compose.waitForIdle()
        println("---- MainActivity shows ----")
        println(describe(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode(), ""))
    }

    private fun screenText(): List<String> =
        lines(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())

    private fun lines(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::lines)

    private fun describe(node: SemanticsNode, indent: String): String {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val own = listOfNotNull(text, description?.let { "[$it]" }).joinToString(" ")
        // A node with neither text nor description adds no line and no indent, so wrapper nodes
        // don't deepen the outline. For example, a Column holding two Texts prints both at the
        // Column's own indent.
        val childIndent = if (own.isEmpty()) indent else "$indent  "
        val children = node.children.map { describe(it, childIndent) }.filter { it.isNotEmpty() }
        return (listOf(if (own.isEmpty()) "" else "$indent$own") + children).filter { it.isNotEmpty() }.joinToString("\n")
    }
}
