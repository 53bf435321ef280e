/*
 * Wraps a per-field content-type function as an index lookup; an out-of-range index throws from
 * the list access.
 */
package com.lanvoza.ui.screens

import com.lanvoza.data.PromptInputField

class PromptItemsContentTypeAt(
    private val contentType: (PromptInputField) -> Any?,
    private val items: List<PromptInputField>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
