package app.payment;

public final class CharCipher2 {
    /** The long-keyed form that DialogConfirmationBinding calls: it frames its input (see StringCiphers.kt). */
    public static char[] decrypt(long key, char[] chars) {
        return XorCipher.decrypt(key, chars);
    }

    /** The same, under the name HostSelectorBinding calls. */
    public static char[] decode(long key, char[] chars) {
        return XorCipher.decrypt(key, chars);
    }

    public static void decrypt(char[] block, char k0, char k1, char k2, char k3) {
        char sum = '\ue370';
        int rounds = 16;

        while (true) {
            --rounds;
            if (rounds < 0) {
                break;
            }

            block[1] -= (block[0] + sum) ^ ((block[0] << 4) + k2) ^ ((block[0] >>> 5) + k3);
            block[0] -= (block[1] + sum) ^ ((block[1] << 4) + k0) ^ ((block[1] >>> 5) + k1);
            sum -= 40503;
        }
    }
}
