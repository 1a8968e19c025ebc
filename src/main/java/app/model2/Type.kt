/*
 * Fixed kinds of events: page view, button, text box, status.
 */
package app.model2

enum class Type { PAGEVIEW, BUTTON, TEXTBOX, STATUS, }
