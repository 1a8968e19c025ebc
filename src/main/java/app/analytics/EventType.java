/*
 * Fixed set of analytics event kinds: page, click, input, exposure and other.
 */
package app.analytics;

public enum EventType {
    PAGE,
    CLICK,
    INPUT,
    EXPOSURE,
    OTHER
}
