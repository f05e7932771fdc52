/*
 * A Java-callable static helper that sorts the list in place, stably, by the comparator.
 */
package app.collections

object CollectionUtils {
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
