/*
 * Pairs one batch payload with the ids of its events.
 */
package app.model2

data class TrackEventBatch<T>(val ids: List<String>, val data: T)
