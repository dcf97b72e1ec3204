package com.zalrotix.softpos;

/**
 * Adds nothing to BaseCommand; it only gives it a concrete type.
 */
public class DefaultCommand extends BaseCommand {
}
