/*
 * Default content-type function that ignores its item and always returns null.
 */
package com.lanvoza.ui.screens

object PromptItemsDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
