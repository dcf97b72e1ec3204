/*
 * Builds a class loader that can see every jar in the "plugin" folder under the working directory,
 * with the given class's loader as its parent. Errors while reading the folder are logged rather
 * than thrown, so the caller always gets a loader holding whatever jars were collected.
 */
package com.zalrotix.softpos;

import app.payment.LoggerFactory2;
import logging.PaymentHandler;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

public class PluginLoader {

    private static final PaymentHandler logger = LoggerFactory2.getLogger(PluginLoader.class);

    public static ClassLoader createClassLoader(Class mainClass) {

        // every jar of the plugin directory is added to the classpath
        ArrayList<URL> urls = new ArrayList<>();
        Path pluginFolderPath = Paths.get(System.getProperty("user.dir") + File.separator + "plugin");
        logger.logInfo("plugin folder path : " + pluginFolderPath);
        // Only entries whose names end in ".jar" are matched; a missing folder raises an
        // IOException, which leaves the URL list empty.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(pluginFolderPath, "*.jar")) {
            for (Path key : stream) {
                urls.add(key.toUri().toURL());
                logger.logInfo("add : " + key.toString());
            }
        } catch (IOException e) {
            logger.logError(e.getMessage());
        }

        // Through the standard parent-first delegation, classes already visible to the main loader
        // win over same-named classes in plugin jars.
        return new URLClassLoader(urls.toArray(new URL[urls.size()]), mainClass.getClassLoader());
    }
}
