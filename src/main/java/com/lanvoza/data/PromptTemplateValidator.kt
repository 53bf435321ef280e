/*
 * Checks a whole template library and collects one readable message per failed check instead of
 * stopping at the first. validate runs library-wide checks first (empty list, duplicate ids,
 * titles and sort orders, featured count), then per-template checks on text, category, sort order,
 * input fields and tokens, all appending to one list. requireValid wraps validate and throws when
 * that list is non-empty. duplicateValues is the shared helper for every duplicate check.
 */
package com.lanvoza.data

object PromptTemplateValidator {
    /**
     * Lowercase letters and digits in groups joined by single underscores: "cover_letter_2"
     * passes, while "_x", "a__b" and "Intro" fail.
     */
    private val idPattern = Regex("^[a-z0-9]+(?:_[a-z0-9]+)*$")
    /**
     * A field token must be the whole string: a bracket, an uppercase letter, then uppercase
     * letters, digits or underscores, and a closing bracket, as in [JOB_TITLE].
     */
    private val fieldTokenPattern = Regex("^\\[[A-Z][A-Z0-9_]*]$")
    /**
     * Same token shape without anchors, so findAll can pick tokens out of running prompt text.
     */
    private val promptTokenPattern = Regex("\\[[A-Z][A-Z0-9_]*]")

    fun validate(
        templates: List<PromptTemplate>,
        categories: List<PromptCategory> = emptyList()
    ): List<String> {
        val errors = mutableListOf<String>()
        // "All" in any case is dropped, so no template may use it as its category; with no
        // categories passed the set is empty and the category check is skipped.
        val knownCategories = categories
            .map { category -> category.name }
            .filterNot { category -> category.equals("All", ignoreCase = true) }
            .toSet()

        // Returns early with a single message, since no other check can apply to an empty list.
        if (templates.isEmpty()) {
            errors += "The template library cannot be empty."
            return errors
        }

        templates.duplicateValues { template -> template.id }.forEach { id ->
            errors += "Duplicate template id: $id"
        }

        // Titles are trimmed and lowercased first, so "Resume " and "resume" collide.
        templates.duplicateValues { template -> template.title.trim().lowercase() }.forEach { title ->
            errors += "Duplicate template title: $title"
        }

        templates.duplicateValues { template -> template.sortOrder }.forEach { sortOrder ->
            errors += "Duplicate sort order: $sortOrder"
        }

        val featuredCount = templates.count { template -> template.isFeatured }
        // Zero featured templates fail here, and so do two or more.
        if (featuredCount != 1) {
            errors += "Exactly one featured template is required; found $featuredCount."
        }

        templates.forEach { template ->
            val label = "Template '${template.id}'"

            if (!idPattern.matches(template.id)) {
                errors += "$label has an invalid id. Use lowercase words separated by underscores."
            }

            if (template.title.isBlank()) {
                errors += "$label has no title."
            }

            if (template.description.isBlank()) {
                errors += "$label has no description."
            }

            if (template.tag.isBlank()) {
                errors += "$label has no tag."
            }

            if (template.promptText.isBlank()) {
                errors += "$label has no prompt text."
            }

            if (knownCategories.isNotEmpty() && template.category !in knownCategories) {
                errors += "$label uses unknown category '${template.category}'."
            }

            if (template.sortOrder <= 0L) {
                errors += "$label must have a positive sort order."
            }

            if (template.inputFields.isEmpty()) {
                errors += "$label must have at least one input field."
            }

            // index + 1 gives 1-based field numbers in messages.
            template.inputFields.forEachIndexed { index, field ->
                val fieldLabel = "$label field ${index + 1}"
                if (field.label.isBlank()) {
                    errors += "$fieldLabel has no label."
                }
                if (field.placeholder.isBlank()) {
                    errors += "$fieldLabel has no placeholder."
                }
                if (!fieldTokenPattern.matches(field.token)) {
                    errors += "$fieldLabel has invalid token '${field.token}'."
                }
            }

            template.inputFields
                .duplicateValues { field -> field.token }
                .forEach { token ->
                    errors += "$label repeats input token $token."
                }

            // Repeated tokens collapse in this set, so they are reported only by the check above.
            // Example: text "Write about [TOPIC] for [AUDIENCE]" with fields [TOPIC] and [TONE]
            // reports [TONE] as unused and [AUDIENCE] as lacking a field.
            val declaredTokens = template.inputFields
                .map { field -> field.token }
                .toSet()

            val usedTokens = promptTokenPattern
                .findAll(template.promptText)
                .map { token -> token.value }
                .toSet()

            (declaredTokens - usedTokens).sorted().forEach { token ->
                errors += "$label defines unused input token $token."
            }

            (usedTokens - declaredTokens).sorted().forEach { token ->
                errors += "$label uses prompt token $token without an input field."
            }
        }

        return errors
    }

    fun requireValid(
        templates: List<PromptTemplate>,
        categories: List<PromptCategory> = emptyList()
    ) {
        val errors = validate(templates, categories)
        // The joined message is built only when the check fails.
        require(errors.isEmpty()) {
            errors.joinToString(
                prefix = "Invalid template library:\n- ",
                separator = "\n- "
            )
        }
    }

    private fun <T, Key> List<T>.duplicateValues(
        keySelector: (T) -> Key
    ): Set<Key> {
        // groupBy keeps first-seen order, so duplicates are reported in the order they first
        // appear.
        return groupBy(keySelector)
            .filterValues { group -> group.size > 1 }
            .keys
    }
}
