/*
 * Marks an event as business or technical.
 */
package app.model2

enum class Source { BUSINESS, TECH }
