/*
 * Empty abstract class with no fields or methods to inherit.
 */
package model;

public abstract class BaseModel {
}
