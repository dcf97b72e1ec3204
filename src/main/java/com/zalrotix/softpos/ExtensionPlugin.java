package com.zalrotix.softpos;

import app.payment.LoggerFactory2;
import app.payment.Logger3;

import java.util.LinkedList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Base for plugins discovered through java.util.ServiceLoader, each supplying a name and a
 * FrameCodec. getPlugins loads them lazily into a static list and returns that cached list
 * afterwards.
 */
public abstract class ExtensionPlugin {

    private static final Logger3 logger = LoggerFactory2.getLogger(ExtensionPlugin.class);

    private final static List<ExtensionPlugin> plugins = new LinkedList<>();

    private static ServiceLoader<ExtensionPlugin> loader;

    public static List<ExtensionPlugin> getPlugins() {
        // Loading runs again only while the list is empty, so when no provider is found every call
        // repeats the lookup.
        if (plugins.isEmpty()) {
            loader = ServiceLoader.load(ExtensionPlugin.class, ExtensionPlugin.class.getClassLoader());
            loader.reload();
            for (ExtensionPlugin plugin : loader) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    public abstract String getName();
    public abstract FrameCodec getCodec();

    @Override
    public String toString() {
        return getName();
    }
}
