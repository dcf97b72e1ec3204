/*
 * Lets callers choose how a named asset is opened from an AssetManager as a stream.
 */
package app.ui;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public interface AssetOpener {
    InputStream open(AssetManager assets, String assetName) throws IOException;
}
