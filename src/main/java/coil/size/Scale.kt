/*
 * Declares the two scale modes, FILL and FIT, and nothing else.
 */
package coil.size

enum class Scale {
    FILL,
    FIT;
}
