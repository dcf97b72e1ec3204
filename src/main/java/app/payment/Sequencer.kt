/*
 * An empty singleton with no members; the annotation silences unused warnings.
 */
package app.payment

@Suppress("unused")
object Sequencer
