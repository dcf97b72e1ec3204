/*
 * Declares an interface with no members of its own, extending Labeled2.
 */
package app.ui

interface Labeled3 : Labeled2
