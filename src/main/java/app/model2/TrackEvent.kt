/*
 * Pairs one event payload with its string id.
 */
package app.model2

data class TrackEvent<T>(val id: String, val data: T)
