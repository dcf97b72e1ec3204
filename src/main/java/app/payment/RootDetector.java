/*
 * Runs a fixed series of root checks and reports the first one that matches as a
 * RootDetectedException tagged with its CheckType. The process and package checks run a shell
 * command and split its output into tokens. They match those tokens against strings that
 * decodeString and decodeChars rebuild at runtime from the static keys. The build-tag check reads
 * Build.TAGS, and checkSuBinary counts any output from a command as a match.
 */
package app.payment;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class RootDetector implements RootChecker {

    private Context appContext;

    /**
     * The four char keys feed CharCipher.transform in decodeString; xorKey is mixed into every
     * char in decodeChars.
     */
    private static char cipherKey1 = '\u5eab';
    private static char cipherKey4 = '\u8c4f';
    private static char cipherKey3 = '\u8c57';
    private static long xorKey = 4120058921707660313L;
    private static char cipherKey2 = '\ue19c';

    @Override
    public void init(Context applicationContext) {
        this.appContext = applicationContext;
    }

    @Override
    public void check() throws RootDetectedException {
        if (checkProcesses()) {
            throw new RootDetectedException(CheckType.PROCESSES);

        } else if (checkPackages()) {
            throw new RootDetectedException(CheckType.PACKAGES);

        } else if (checkBuildTags()) {
            throw new RootDetectedException(CheckType.BUILD_TAGS);

        } else if (checkSuBinary()) {
            throw new RootDetectedException(CheckType.SU_BINARY);
        }
    }

    /**
     * A token counts only if it contains a map key and also contains that key's value wrapped in
     * the two decoded delimiters. Matches accumulate with no early exit.
     */
    private final boolean checkProcesses() {
        boolean rootDetected = false;

        Map<String, String> processes = new HashMap<>();

        processes.put(decodeString("").intern(), decodeChars("").intern());
        processes.put(decodeChars("").intern(), decodeString("").intern());

        // If the command fails, this is the split of an empty string, which is a single empty
        // token.
        String[] arr = readFirstTokens();

        for (String runningProcess : arr) {
            for (String key : processes.keySet()) {
                if (runningProcess.contains(key)) {
                    String tmp = processes.get(key);

                    if (runningProcess.contains(decodeChars("").intern() + tmp + decodeChars("").intern())) {
                        rootDetected = true;
                    }
                }
            }
        }


        return rootDetected;
    }

    /**
     * Each token is split into fields, and field 1 is compared case-insensitively with every
     * SuPaths entry. On a hit, field 3 is split again and each part is compared with a decoded
     * value.
     */
    private final boolean checkPackages() {
        boolean rootDetected = false;

        String[] arr = readTokens();


        for (String runningProcess : arr) {
            String[] s = runningProcess.split(decodeString("").intern());

            // Tokens with fewer than four fields cannot supply fields 1 and 3, so they are
            // skipped.
            if (s.length < 4) {
                continue;
            }

            String pid = s[1];
            String perm = s[3];

            for (String suPath : SuPaths.paths) {
                if (pid.equalsIgnoreCase(suPath)) {
                    String tmp = perm;

                    for (String p : tmp.split(decodeString("").intern())) {
                        if (p.equalsIgnoreCase(decodeChars("").intern())) {
                            rootDetected = true;
                            // This break leaves only the inner loop; the outer loops keep
                            // scanning, but the result is already true.
                            break;
                        }
                    }
                }
            }
        }


        return rootDetected;
    }

    public boolean checkBuildTags() {
        boolean rootDetected = false;

        // A null TAGS counts as no match.
        if (Build.TAGS != null && Build.TAGS.contains(decodeChars("").intern())) {
            rootDetected = true;
        }

        return rootDetected;
    }

    public boolean checkSuBinary() {
        Process process = null;
        boolean noOutput;
        try {
            // If exec cannot start the command it throws, and the catch below turns that into
            // false.
            process = Runtime.getRuntime().exec(new String[]{decodeChars("").intern(), decodeString("").intern()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first line is read, and whether it exists decides the result.
            noOutput = reader.readLine() == null;

        } catch (Throwable e) {
            // The process is destroyed on both the failure path and the success path.
            if (process != null) {
                process.destroy();
            }
            return false;
        }

        if (process != null) {
            process.destroy();
        }

        // Eine Ausgabezeile bedeutet, dass der Befehl ausgeführt werden konnte.
        return !noOutput;
    }

    /**
     * Scanner.next returns only the text before the first delimiter match. If output is empty,
     * next throws, and the empty catch leaves output as "".
     */
    private final String[] readFirstTokens() {
        String output = "";
        try {
            Process process = Runtime.getRuntime().exec(decodeChars("").intern());
            InputStream stream = process.getInputStream();
            Scanner s = new Scanner(stream).useDelimiter(decodeString("").intern());
            output = s.next();

        } catch (Exception e) {
        }

        return output.split(decodeString("").intern());
    }

    /**
     * Same as readFirstTokens but with its own decoded command and delimiters; its tokens feed
     * checkPackages.
     */
    private final String[] readTokens() {
        String output = "";
        try {
            Process process = Runtime.getRuntime().exec(decodeChars("").intern());
            InputStream stream = process.getInputStream();
            Scanner s = new Scanner(stream).useDelimiter(decodeString("").intern());
            output = s.next();

        } catch (Exception e) {
        }

        return output.split(decodeString("").intern());
    }



    /**
     * The input length must be even, because each step reads the chars at i and i+1. Each pair is
     * transformed in place with the four keys. The first decoded char is a length: for a decoded
     * array [3, a, b, c, ...], the method returns "abc".
     */
    private static String decodeString(String encodedString) {
        char[] encodedCharArray = encodedString.toCharArray();
        char[] decodedCharArray = new char[encodedCharArray.length];

        for (int i = 0; i < encodedCharArray.length; i += 2) {
            // Nimmt immer zwei Zeichen.
            char[] code = new char[] {encodedCharArray[i], encodedCharArray[i + 1]};

            CharCipher.transform(code, cipherKey1, cipherKey2, cipherKey3, cipherKey4);

            decodedCharArray[i] = code[0];
            decodedCharArray[i + 1] = code[1];
        }

        // Nimmt die Anzahl an Zeichen, die zurückgegeben werden sollen.
        char num = decodedCharArray[0];
        return new String(decodedCharArray, 1, num);
    }

    /**
     * The first char is a per-string key, so the input needs at least one char and the output is
     * one char shorter. The * operator binds tighter than ^: for keyChar 2 and i 3, the char is
     * XORed with 6 and then with xorKey. The cast keeps the low 16 bits of that long result.
     */
    private static String decodeChars(String encodedString) {
        char[] encodedCharArray = encodedString.toCharArray();

        char keyChar = encodedCharArray[0];

        // Jedes weitere Zeichen wird mit Position * erstem Zeichen und dem Schlüssel verknüpft.
        char[] decodedCharArray = new char[encodedCharArray.length - 1];
        for (int i = 1; i < encodedCharArray.length; i++) {
            decodedCharArray[i - 1] = (char)(encodedCharArray[i] ^ keyChar * i ^ xorKey);
        }

        return new String(decodedCharArray);
    }
}
