/*
 * Turns a per-field key function into an index lookup over the given field list.
 */
package com.lanvoza.ui.screens

import com.lanvoza.data.PromptInputField

class PromptItemsKeyAt(
    private val key: (PromptInputField) -> Any,
    private val items: List<PromptInputField>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
