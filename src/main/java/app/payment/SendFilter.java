/*
 * Decides, from a map of string parameters, whether sending is needed.
 */
package app.payment;

import java.util.Map;

public abstract interface SendFilter
{
  public abstract boolean isSendNeeded(Map<String, String> paramMap);
}
