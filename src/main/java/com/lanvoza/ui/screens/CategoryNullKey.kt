/*
 * Returns null for every item and ignores its argument.
 */
package com.lanvoza.ui.screens

private object CategoryNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
