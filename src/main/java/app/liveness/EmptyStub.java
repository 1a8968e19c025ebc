/*
 * Empty package-private class with no fields or methods.
 */
package app.liveness;

class EmptyStub {

}
