package com.zalrotix.softpos;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceIdProvider {

    /**
     * Concatenates the Android ID and the build serial, hashes the UTF-8 text with SHA-256 and
     * stores the 32-byte digest.
     */
    public void collect(Context context) {

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String serialId = Build.SERIAL;

        List<String> ids = new ArrayList<>();
        ids.add(androidId);
        ids.add(serialId);

        StringBuilder keyBuilder = new StringBuilder();
        for (String id : ids) {
            // The ids are joined with no separator.
            keyBuilder.append(id);
        }

        byte[] hash = Hashing.sha256().hashString(
                keyBuilder.toString(),
                StandardCharsets.UTF_8).asBytes();

        DeviceIdStore.store(hash);
    }

    private static final String TAG = "lniecao";


}
