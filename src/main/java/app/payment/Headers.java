package app.payment;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterable view of string key/value pairs.
 */
public interface Headers extends Iterable<Map.Entry<String, String>> {

   /**
    * Iterates over the key/value pairs as entries.
    */
   @Override
   Iterator<Map.Entry<String, String>> iterator();
}
