package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;

public class CaptureConfigLoader extends VerifiedResourceLoader {
    private CaptureConfig capture;

    private CaptureConfigLoader(ResourceProvider resourceProvider) throws LibraryCheckedException {
        super(resourceProvider);

        if (isSha1Length(HashKind.ADDITIONAL_INFO)) {
            try {
                Gson gson = new Gson();

                // The JSON must have a top-level ADDITIONAL_INFO object; if the key is missing,
                // Gson leaves the field null and the init call below throws NullPointerException.
                capture = (gson.fromJson(openReader(HashKind.ADDITIONAL_INFO), ConfigHolder.class)).ADDITIONAL_INFO;

                // Parsing comes first, so malformed JSON reports its own exception code before the
                // digest is checked.
                verifyDigest(HashKind.ADDITIONAL_INFO);
            } catch (JsonIOException e) {
                // Read failures map to X0132 and malformed JSON to X0133.
                throw new LibraryCheckedException(ExceptionCode.X0132);
            } catch (JsonSyntaxException e) {
                throw new LibraryCheckedException(ExceptionCode.X0133);
            }

        } else {
            capture = new CaptureConfig();
        }

        capture.init();
    }

    public static CaptureConfig loadCaptureConfig(ResourceProvider resourceProvider) throws LibraryCheckedException {
        return (new CaptureConfigLoader(resourceProvider)).capture;
    }

    /**
     * Matches the top-level JSON object so that Gson can reach the ADDITIONAL_INFO key.
     */
    final class ConfigHolder {
        private CaptureConfig ADDITIONAL_INFO;
    }
}
