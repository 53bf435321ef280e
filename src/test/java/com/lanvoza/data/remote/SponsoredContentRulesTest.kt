/*
 * Tests FirestoreSponsoredContentDocument.toSponsoredContent, which turns a stored sponsor
 * document into content or null. Text fields are trimmed and cut to length limits, and a blank
 * button text becomes "Learn more". An image URL is kept only when it is https, and is otherwise
 * null. The document is rejected when inactive, untitled, or when the destination is not a
 * well-formed https URL with a host.
 */
package com.lanvoza.data.remote

import com.lanvoza.data.SponsoredContent
import org.junit.Assert.assertEquals
import org.junit.Test

class SponsoredContentRulesTest {
    /**
     * With its defaults, doc() builds content that is accepted, so each rejected case below
     * differs in one property only.
     */
    private fun doc(
        title: String = "Sponsor",
        buttonText: String = "Visit",
        imageUrl: String = "",
        destinationUrl: String = "https://example.com/offer",
        isActive: Boolean = true,
    ) = FirestoreSponsoredContentDocument(title, "Desc", buttonText, imageUrl, destinationUrl, isActive)

    @Test
    fun activeTitledContentWithASafeLinkIsTrimmedAndCapped() {
        // After trimming, 90, 200 and 30 characters are cut to 80, 180 and 24. The upper-case
        // "HTTPS" scheme is accepted and kept as written.
        val long = FirestoreSponsoredContentDocument(
            title = " " + "t".repeat(90) + " ",
            description = " " + "d".repeat(200) + " ",
            buttonText = " " + "b".repeat(30) + " ",
            imageUrl = " https://cdn.example.com/a.png ",
            destinationUrl = " HTTPS://example.com/offer ",
            isActive = true,
        )
        assertEquals(
            SponsoredContent("t".repeat(80), "d".repeat(180), "b".repeat(24), "https://cdn.example.com/a.png", "HTTPS://example.com/offer"),
            long.toSponsoredContent(),
        )
        assertEquals(
            SponsoredContent("Sponsor", "Desc", "Learn more", null, "https://example.com/offer"),
            doc(buttonText = "  ", imageUrl = "http://cdn.example.com/a.png").toSponsoredContent(),
        )
        assertEquals(null, doc(imageUrl = "  ").toSponsoredContent()?.imageUrl)
    }

    @Test
    fun inactiveUntitledOrUnsafelyLinkedContentIsRejected() {
        // Each of these is rejected: inactive, blank title, a plain http destination, no host,
        // user info in the URL, a space in the host, and an empty destination.
        val rejected = listOf(
            doc(isActive = false),
            doc(title = "   "),
            doc(destinationUrl = "http://example.com"),
            doc(destinationUrl = "https:///no-host"),
            doc(destinationUrl = "https://user:pw@example.com"),
            doc(destinationUrl = "https://exa mple.com"),
            doc(destinationUrl = ""),
        )
        assertEquals(List(rejected.size) { null }, rejected.map { it.toSponsoredContent() })
    }
}
