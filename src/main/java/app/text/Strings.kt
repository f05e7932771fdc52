/*
 * Splits on any of the delimiters and keeps empty pieces, so "a,,b" split on "," gives three.
 */
package app.text

object Strings {
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)
}
