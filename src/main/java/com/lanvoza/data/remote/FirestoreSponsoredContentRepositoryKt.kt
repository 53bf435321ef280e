/*
 * Turns a stored sponsor document into display content. Text is trimmed and capped in length, and
 * null is returned unless the entry is active, has a title and links to an https host.
 */
@file:JvmName("FirestoreSponsoredContentRepositoryKt")

package com.lanvoza.data.remote

import com.lanvoza.data.SponsoredContent
import java.net.URI

private const val MAX_SPONSOR_TITLE_LENGTH = 80

private const val MAX_SPONSOR_DESCRIPTION_LENGTH = 180

private const val MAX_SPONSOR_BUTTON_LENGTH = 24

fun FirestoreSponsoredContentDocument.toSponsoredContent(): SponsoredContent? {
    val cleanTitle = title.trim().take(MAX_SPONSOR_TITLE_LENGTH)
    val cleanDescription = description.trim().take(MAX_SPONSOR_DESCRIPTION_LENGTH)
    // A blank label falls back to Learn more before the cap is applied, so the button text is
    // never empty.
    val cleanButton = buttonText.trim().ifBlank { "Learn more" }.take(MAX_SPONSOR_BUTTON_LENGTH)
    val cleanDestination = destinationUrl.trim()

    if (!isActive || cleanTitle.isBlank() || !isSafeHttpsUrl(cleanDestination)) {
        return null
    }

    val cleanImage = imageUrl.trim().takeIf { it.isNotBlank() && isSafeHttpsUrl(it) }

    return SponsoredContent(
        title = cleanTitle,
        description = cleanDescription,
        buttonText = cleanButton,
        imageUrl = cleanImage,
        destinationUrl = cleanDestination,
    )
}

fun isSafeHttpsUrl(value: String): Boolean = runCatching {
    val uri = URI(value)
    uri.scheme.equals("https", ignoreCase = true) &&
        !uri.host.isNullOrBlank() &&
        uri.userInfo == null
}.getOrDefault(false)
