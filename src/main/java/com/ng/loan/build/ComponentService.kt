/*
 * Declares an empty class; it holds no state and defines no methods.
 */
package com.ng.loan.build

class ComponentService
