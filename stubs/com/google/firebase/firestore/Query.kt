// Stand-in for the Cloud Firestore SDK (see FirebaseFirestore.kt): queries, collections and
// documents of the in-process store.
package com.google.firebase.firestore

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>>,
) {
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + (field to value))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(
        metadataChanges: MetadataChanges,
        listener: EventListener<QuerySnapshot>,
    ): ListenerRegistration = firestore.register(
        FirebaseFirestore.Registration(
            collectionPath = collectionPath,
            includeMetadata = metadataChanges == MetadataChanges.INCLUDE,
            listener = listener,
            read = ::matchingDocuments,
            snapshot = { content, metadata ->
                @Suppress("UNCHECKED_CAST")
                val documents = (content as List<Pair<String, Map<String, Any?>>>)
                    .map { (id, fields) -> DocumentSnapshot(id, fields, metadata) }
                QuerySnapshot(documents, metadata)
            },
        )
    )

    // Documents in id order, as the service returns a query without orderBy.
    private fun matchingDocuments(): List<Pair<String, Map<String, Any?>>> =
        firestore.data[collectionPath].orEmpty()
            .filter { (_, fields) ->
                filters.all { (field, value) -> field in fields && sameValue(fields[field], value) }
            }
            .toSortedMap()
            .toList()

    private fun sameValue(stored: Any?, wanted: Any?): Boolean =
        if (stored is Number && wanted is Number) stored.toDouble() == wanted.toDouble() else stored == wanted
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList()) {
    /**
     * Uses documentPath whole as the id, with no check, so a path with slashes becomes one id; the
     * SDK instead splits the path into segments and throws if it names a collection.
     */
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, collectionPath, documentPath)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String,
) {
    /** Writes the whole document, as the console or another client would. */
    fun set(data: Map<String, Any?>) {
        // Writes at once and returns Unit, so listeners are notified before set returns; the SDK's
        // set returns a Task<Void> that completes asynchronously.
        firestore.data.getOrPut(collectionPath) { mutableMapOf() }[id] = data.toMap()
        firestore.notifyAll { it.collectionPath == collectionPath }
    }

    fun delete() {
        firestore.data[collectionPath]?.remove(id)
        firestore.notifyAll { it.collectionPath == collectionPath }
    }

    fun addSnapshotListener(
        metadataChanges: MetadataChanges,
        listener: EventListener<DocumentSnapshot>,
    ): ListenerRegistration = firestore.register(
        FirebaseFirestore.Registration(
            collectionPath = collectionPath,
            includeMetadata = metadataChanges == MetadataChanges.INCLUDE,
            listener = listener,
            read = { firestore.data[collectionPath]?.get(id) },
            snapshot = { content, metadata ->
                @Suppress("UNCHECKED_CAST")
                DocumentSnapshot(id, content as Map<String, Any?>?, metadata)
            },
        )
    )
}
