/*
 * Contract for sources that expose an untyped item list and a name.
 */
package app.feed

interface ItemSource {
    fun getItems(): ArrayList<*>

    fun getName(): String
}
