/*
 * Returns null for every item and ignores its argument.
 */
package com.lanvoza.ui.screens

private object PromptNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
