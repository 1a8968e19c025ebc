/*
 * Empty marker interface; implementers gain no members or behavior from it.
 */
package app.network

interface RequestTag
