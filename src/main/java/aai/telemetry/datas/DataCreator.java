/*
 * Declares a single create() method whose implementations return an Object.
 */
package aai.telemetry.datas;

public interface DataCreator<T> {
    Object create();
}
