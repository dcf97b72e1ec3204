package com.zalrotix.softpos;

/** The settings used where the settings folder names none: the kernel's own defaults. */
public class DefaultSettingsProvider {
}
