/*
 * Holds the text, optional image and destination link of one sponsored item.
 */
package com.lanvoza.data

data class SponsoredContent(
    val title: String,
    val description: String,
    val buttonText: String,
    val imageUrl: String?,
    val destinationUrl: String
)
