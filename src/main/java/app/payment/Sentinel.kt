/*
 * Declares a memberless singleton whose one instance can serve as a distinct marker value.
 */
package app.payment

object Sentinel
