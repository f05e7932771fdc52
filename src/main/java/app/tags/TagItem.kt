/*
 * A tag entry with a mutable id and name, exposed as Java fields.
 */
package app.tags

class TagItem {
    @JvmField
    var id: String? = null
    @JvmField
    var name: String? = null
}
