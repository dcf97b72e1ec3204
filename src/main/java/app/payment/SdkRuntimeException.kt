/*
 * Unchecked exception that carries only a message and adds no fields or behavior.
 */
package app.payment

public class SdkRuntimeException public constructor(message: String) : RuntimeException(message) {

}
