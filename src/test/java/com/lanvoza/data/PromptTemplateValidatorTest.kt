/*
 * Tests PromptTemplateValidator as plain JVM code, with no Robolectric runner. validate returns
 * every message for a library as a list in a fixed order: library-wide duplicate and featured
 * checks first, then each template's own rules followed by its fields' rules. requireValid passes
 * silently on a valid library and otherwise throws with all those messages in its text.
 */
package com.lanvoza.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PromptTemplateValidatorTest {
    /**
     * "All" is in the category list, yet a template using it is still reported as unknown (see the
     * second test). That category therefore does not count as one a template may use.
     */
    private val categories = listOf(PromptCategory("All", "*"), PromptCategory("Writing", "✍️"))

    /**
     * With its defaults the helper builds one template that passes every rule. Each assertion
     * changes one or two arguments to hit a single rule.
     */
    private fun template(
        id: String = "blog_post",
        title: String = "Blog Post",
        sortOrder: Long = 1L,
        featured: Boolean = true,
        category: String = "Writing",
    ) = PromptTemplate(
        id, title, "Description", category, "Quick", "Write about [TOPIC].",
        listOf(PromptInputField("Topic", "[TOPIC]", "e.g. remote work")), featured, sortOrder,
    )

    @Test
    fun libraryLevelRules() {
        val valid = listOf(template(), template("cover_letter_2", "Cover Letter", 2L, featured = false))
        assertEquals(emptyList<String>(), PromptTemplateValidator.validate(valid, categories))
        // When no category list is passed, the category check is skipped, so "Anything" passes.
        assertEquals(emptyList<String>(), PromptTemplateValidator.validate(listOf(template(category = "Anything"))))
        assertEquals(
            listOf("The template library cannot be empty."),
            PromptTemplateValidator.validate(emptyList(), categories),
        )
        // Both templates keep the id "blog_post" and sort order 1, and both are featured. "Blog
        // Post " and "blog post" collide once trimmed and lower-cased, and the message shows the
        // lower-cased form. The four messages come in the order id, title, sort order, featured
        // count.
        assertEquals(
            listOf(
                "Duplicate template id: blog_post",
                "Duplicate template title: blog post",
                "Duplicate sort order: 1",
                "Exactly one featured template is required; found 2.",
            ),
            PromptTemplateValidator.validate(listOf(template(title = "Blog Post "), template(title = "blog post"))),
        )
        assertEquals(
            listOf("Exactly one featured template is required; found 0."),
            PromptTemplateValidator.validate(listOf(template(featured = false))),
        )
    }

    @Test
    fun templateAndFieldRules() {
        // This template breaks every template-level rule at once. The id fails the id pattern, the
        // title and tag are blank, the description and text are empty, "Music" is unknown, the
        // sort order 0 is not positive, and it has no fields.
        val bare = PromptTemplate("Bad__id", " ", "", "Music", " ", "", emptyList(), isFeatured = true, sortOrder = 0L)
        // The fields are numbered from 1 in the messages. Field 1 lacks a label and a placeholder,
        // field 2 repeats [TOPIC], and field 3's "topic" has no brackets, so it is both invalid
        // and unused. [UNUSED] never appears in the text, and [EXTRA] appears without a field. The
        // lower-case [name] is not reported, so it is not read as a token.
        val fields = PromptTemplate(
            "fields", "Fields", "d", "All", "t", "Use [TOPIC], [EXTRA] and [name].",
            listOf(
                PromptInputField(" ", "[TOPIC]", ""),
                PromptInputField("Topic again", "[TOPIC]", "p"),
                PromptInputField("Bad", "topic", "p"),
                PromptInputField("Unused", "[UNUSED]", "p"),
            ),
            sortOrder = 2L,
        )
        val b = "Template 'Bad__id'"
        val f = "Template 'fields'"
        assertEquals(
            listOf(
                "$b has an invalid id. Use lowercase words separated by underscores.",
                "$b has no title.",
                "$b has no description.",
                "$b has no tag.",
                "$b has no prompt text.",
                "$b uses unknown category 'Music'.",
                "$b must have a positive sort order.",
                "$b must have at least one input field.",
                "$f uses unknown category 'All'.",
                "$f field 1 has no label.",
                "$f field 1 has no placeholder.",
                "$f field 3 has invalid token 'topic'.",
                "$f repeats input token [TOPIC].",
                "$f defines unused input token [UNUSED].",
                "$f defines unused input token topic.",
                "$f uses prompt token [EXTRA] without an input field.",
            ),
            PromptTemplateValidator.validate(listOf(bare, fields), categories),
        )
    }

    @Test
    fun requireValidThrowsWithEveryErrorAsABulletLine() {
        // A valid library returns normally; the assertThrows below covers the failing case.
        PromptTemplateValidator.requireValid(listOf(template()), categories)
        val error = assertThrows(IllegalArgumentException::class.java) {
            // The message starts with a header line, followed by one "- " line per error in the
            // same order validate uses, joined by newlines.
            PromptTemplateValidator.requireValid(listOf(template(featured = false, sortOrder = 0L)))
        }
        assertEquals(
            "Invalid template library:\n" +
                "- Exactly one featured template is required; found 0.\n" +
                "- Template 'blog_post' must have a positive sort order.",
            error.message,
        )
    }
}
