package com.zalrotix.softpos;

/**
 * Adds nothing to Command; it only gives it a concrete type.
 */
public class DefaultCommand extends Command {
}
