/*
 * Maps a list index to a content type by applying the per-item lambda to that item.
 */
package com.lanvoza.ui.screens

private class PromptContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
