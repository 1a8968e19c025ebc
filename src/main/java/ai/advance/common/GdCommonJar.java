/*
 * Declares an empty public class with no fields or methods.
 */
package ai.advance.common;

public class GdCommonJar {
}
