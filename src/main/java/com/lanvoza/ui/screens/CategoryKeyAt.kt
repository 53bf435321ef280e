/*
 * Maps a list index to a key by applying the per-item key lambda to that item.
 */
package com.lanvoza.ui.screens

private class CategoryKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
