/*
 * Declares an empty class with no state or behaviour.
 */
package com.bridenia.echoloan.ui

class ScreenState
