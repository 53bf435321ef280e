// Stand-in for the Cloud Firestore SDK (see FirebaseFirestore.kt): snapshots, listeners and the
// mapping of a document onto a class.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

enum class MetadataChanges { EXCLUDE, INCLUDE }

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

/**
 * Carries only a message; the SDK's exception also carries a Code.
 */
class FirebaseFirestoreException(message: String) : Exception(message)

@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)

/**
 * Holds only isFromCache; the SDK's metadata also reports hasPendingWrites.
 */
data class SnapshotMetadata(val isFromCache: Boolean)

class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val metadata: SnapshotMetadata,
)

class DocumentSnapshot internal constructor(
    val id: String,
    private val data: Map<String, Any?>?,
    val metadata: SnapshotMetadata,
) {
    fun exists(): Boolean = data != null

    /**
     * Builds [valueType] through its no-argument constructor and sets each property from the field
     * of its name, or of the name @PropertyName gives its getter or setter; missing fields keep
     * the class defaults. null when the document does not exist.
     */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { mapToObject(it, valueType) }
}

private fun <T> mapToObject(fields: Map<String, Any?>, type: Class<T>): T {
    val result = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    // Reads only the fields declared on type itself, so inherited properties keep their defaults;
    // the SDK's mapper also maps superclass properties.
    for (field in type.declaredFields) {
        if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
        val key = storedName(type, field)
        if (key !in fields) continue
        val value = fields[key] ?: if (field.type.isPrimitive) continue else null
        field.isAccessible = true
        field.set(result, convert(value, field.type, field))
    }
    return result
}

private fun storedName(type: Class<*>, field: Field): String {
    val base = field.name.removePrefix("is").replaceFirstChar { it.uppercase() }
    val accessors = setOf("get$base", "set$base", field.name, "get" + field.name.replaceFirstChar { it.uppercase() })
    val annotated = type.declaredMethods.filter { it.name in accessors }.firstNotNullOfOrNull { it.getAnnotation(PropertyName::class.java) }
    return (annotated ?: field.getAnnotation(PropertyName::class.java))?.value ?: field.name
}

private fun convert(value: Any?, target: Class<*>, field: Field?): Any? {
    if (value == null) return null
    val mismatch = { RuntimeException("Could not deserialize ${field?.name ?: target.simpleName}: ${value::class.java.simpleName} is not ${target.simpleName}") }
    return when (target) {
        java.lang.Long.TYPE, java.lang.Long::class.java -> (value as? Number ?: throw mismatch()).toLong()
        // toInt wraps a Long outside the int range, so 3000000000 gives -1294967296, where the SDK
        // throws on an out-of-range value.
        Integer.TYPE, Integer::class.java -> (value as? Number ?: throw mismatch()).toInt()
        java.lang.Double.TYPE, java.lang.Double::class.java -> (value as? Number ?: throw mismatch()).toDouble()
        java.lang.Float.TYPE, java.lang.Float::class.java -> (value as? Number ?: throw mismatch()).toFloat()
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> value as? Boolean ?: throw mismatch()
        String::class.java -> value as? String ?: throw mismatch()
        List::class.java -> {
            val element = (field?.genericType as? ParameterizedType)?.actualTypeArguments?.first()
                ?.let { (it as? Class<*>) ?: (it as? java.lang.reflect.WildcardType)?.upperBounds?.first() as? Class<*> }
            (value as? List<*> ?: throw mismatch()).map { item ->
                when {
                    element == null || element == Any::class.java -> item
                    item is Map<*, *> && !Map::class.java.isAssignableFrom(element) ->
                        @Suppress("UNCHECKED_CAST") mapToObject(item as Map<String, Any?>, element)
                    else -> convert(item, element, null)
                }
            }
        }
        else -> when {
            target.isInstance(value) -> value
            value is Map<*, *> -> @Suppress("UNCHECKED_CAST") mapToObject(value as Map<String, Any?>, target)
            else -> throw mismatch()
        }
    }
}
