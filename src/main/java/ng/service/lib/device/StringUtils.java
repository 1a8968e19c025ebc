/*
 * Empty class with no fields or methods declared.
 */
package ng.service.lib.device;

public class StringUtils {
}
