package com.zalrotix.softpos;

import java.io.File;

/** Where the kernel's settings lie: the folder that DispatcherManager fills from the assets. */
public class SettingsFile {

    private final File file;

    public SettingsFile(String path) {
        this.file = new File(path);
    }

    public File getFile() {
        return file;
    }
}
