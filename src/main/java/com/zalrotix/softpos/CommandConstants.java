/*
 * Declares a final class that has no members.
 */
package com.zalrotix.softpos;

public final class CommandConstants {
}
