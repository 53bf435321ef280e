/*
 * Tests the three Firestore listeners the app uses: prompt templates, category icons and the
 * website sponsor. Each test writes documents through FirebaseFirestore.getInstance(), registers
 * one repository listener with a success callback and an error callback, and idles the main
 * looper, because events are posted there. It then toggles the network or refuses the collection's
 * queries and checks what the callbacks received. Registrations are removed after each test so
 * earlier listeners hear no later writes.
 */
package com.lanvoza.data.remote

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.lanvoza.data.PromptInputField
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SponsoredContent
import com.lanvoza.resetAppData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FirestoreRepositoriesTest {
    private val firestore = FirebaseFirestore.getInstance()
    private val registrations = mutableListOf<ListenerRegistration>()
    /**
     * Collects the message of every error the listeners report. A refused listener reports once,
     * so each test expects exactly one entry.
     */
    private val failures = mutableListOf<String?>()

    @Before
    fun reset() = resetAppData(ApplicationProvider.getApplicationContext())

    @After
    fun stopListening() = registrations.forEach { it.remove() }

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Refusing a collection sends "denied <collection>" to its open listeners. idle() then runs
     * the posted error callback.
     */
    private fun refuse(collection: String) {
        firestore.refuseQueries(collection, FirebaseFirestoreException("denied $collection"))
        idle()
    }

    /**
     * Writes one document whose fields are the given pairs, spread into a map.
     */
    private fun put(collection: String, id: String, vararg fields: Pair<String, Any>) =
        firestore.collection(collection).document(id).set(mapOf(*fields))

    @Test
    fun promptTemplatesAreActiveOnlySortedMappedAndFollowTheNetwork() {
        val fields = listOf(mapOf("label" to "Topic", "token" to "[TOPIC]", "placeholder" to "e.g. x"))
        put(
            "prompt_templates", "t9", "title" to "Zeta", "description" to "D", "category" to "Writing",
            "tag" to "Quick", "promptText" to "Write [TOPIC]", "sortOrder" to 1L, "isFeatured" to true,
            "isActive" to true, "inputFields" to listOf(fields[0] + ("singleLine" to false)),
        )
        put("prompt_templates", "t1", "title" to "Beta", "sortOrder" to 5L, "isActive" to true)
        put("prompt_templates", "t2", "title" to "Alpha", "sortOrder" to 5L, "isActive" to true)
        put("prompt_templates", "t0", "title" to "Partial", "inputFields" to fields, "isActive" to true)
        put("prompt_templates", "t3", "title" to "Hidden", "sortOrder" to 2L, "isActive" to false)
        put("prompt_templates", "t4", "title" to "Wrong type", "sortOrder" to "first", "isActive" to true)
        var last: PromptTemplateSnapshot? = null
        registrations += FirestorePromptRepository().listenPromptTemplates({ last = it }, { failures += it.message })
        idle()

        val live = last!!
        assertEquals(listOf("t9", "t2", "t1", "t0"), live.templates.map { it.id })
        assertEquals(false, live.isFromCache)
        assertEquals(
            PromptTemplate(
                "t9", "Zeta", "D", "Writing", "Quick", "Write [TOPIC]",
                listOf(PromptInputField("Topic", "[TOPIC]", "e.g. x", singleLine = false)), isFeatured = true, sortOrder = 1L,
            ),
            live.templates.first(),
        )
        // t0 has neither isFeatured nor singleLine set, and they come out as false and true. t9's
        // explicit singleLine false is kept.
        val partial = live.templates.last()
        assertEquals(1024L to false, partial.sortOrder to partial.isFeatured)
        assertEquals(listOf(PromptInputField("Topic", "[TOPIC]", "e.g. x", singleLine = true)), partial.inputFields)

        // Turning the network off changes only the snapshot metadata. The listener still receives
        // the same list again, marked as from the cache, and turning the network back on gives the
        // live snapshot again.
        firestore.disableNetwork()
        idle()
        assertEquals(PromptTemplateSnapshot(live.templates, isFromCache = true), last)
        firestore.enableNetwork()
        idle()
        assertEquals(live, last)

        refuse("prompt_templates")
        assertEquals(listOf("denied prompt_templates"), failures)
    }

    @Test
    fun categoryIconsKeepActiveNamedCategoriesWithAFallbackIcon() {
        put("prompt_categories", "c1", "name" to " Writing ", "icon" to "✍️", "isActive" to true)
        put("prompt_categories", "c2", "name" to "Code", "icon" to "  ", "isActive" to true)
        put("prompt_categories", "c3", "name" to "Design", "isActive" to true)
        put("prompt_categories", "c4", "name" to " ", "icon" to "x", "isActive" to true)
        put("prompt_categories", "c5", "name" to "Old", "icon" to "o", "isActive" to false)
        put("prompt_categories", "c6", "name" to 6L, "icon" to "x", "isActive" to true)
        var icons: Map<String, String>? = null
        registrations += FirestoreCategoryRepository().listenCategoryIcons({ icons = it }, { failures += it.message })
        idle()

        assertEquals(mapOf("Writing" to "✍️", "Code" to "🧩", "Design" to "🧩"), icons)
        refuse("prompt_categories")
        assertEquals(listOf("denied prompt_categories"), failures)
    }

    @Test
    fun websiteSponsorArrivesWhenPresentAndNullWhenMissing() {
        // With no document, the listener first receives null, and only once.
        val received = mutableListOf<SponsoredContent?>()
        registrations += FirestoreSponsoredContentRepository()
            .listenWebsiteSponsoredContent({ received += it }, { failures += it.message })
        idle()
        assertEquals(listOf<SponsoredContent?>(null), received)

        // No imageUrl is written, so the content arrives with a null image.
        put(
            "app_config", "website_sponsor", "title" to "Sponsor", "description" to "Desc",
            "buttonText" to "Visit", "destinationUrl" to "https://example.com", "isActive" to true,
        )
        idle()
        assertEquals(SponsoredContent("Sponsor", "Desc", "Visit", null, "https://example.com"), received.last())
        // A title of the wrong type makes the document unusable, and the listener then receives
        // null.
        put("app_config", "website_sponsor", "title" to 7L, "isActive" to true)
        idle()
        assertEquals(null, received.last())

        refuse("app_config")
        assertEquals(listOf("denied app_config"), failures)
    }
}
