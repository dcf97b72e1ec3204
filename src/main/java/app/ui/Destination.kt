/*
 * Declares an empty marker interface that any type may implement.
 */
package app.ui

interface Destination
