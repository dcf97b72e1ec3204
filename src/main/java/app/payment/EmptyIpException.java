/*
 * Unchecked exception with a fixed message, used when an empty IP string is given.
 */
package app.payment;

public class EmptyIpException extends RuntimeException {
   public EmptyIpException() {
      super("Empty string given for ip");
   }
}
