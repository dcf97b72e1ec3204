package com.zalrotix.softpos;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Utility class for app storage access with path conversion */
public class AppStorage {

    /** Returns the file for the given sub directory and file name in the user's app folder. */
    public static File getFile(String subDir, String filename) {
        return getPath(subDir, filename).toFile();
    }

    /** Returns the path for the given sub directory and file name in the user's app folder. */
    public static Path getPath(String subDir, String filename) {
        // For example, ("logs", "a.txt") resolves to the home folder, then
        // ExampleVendor/logs/a.txt. Nothing is created on disk.
        return Paths.get(
                System.getProperty("user.home"),
                "ExampleVendor",
                subDir,
                filename);
    }

}
