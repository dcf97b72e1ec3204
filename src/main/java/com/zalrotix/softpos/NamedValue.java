/*
 * Name and value pair that cannot be changed after construction.
 */
package com.zalrotix.softpos;

/** Simple couple of name and value */
public class NamedValue {

  private String name, value;

  public NamedValue(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    // Only the name is returned, so lists that render items through toString show names and not
    // values.
    return getName();
  }
}
