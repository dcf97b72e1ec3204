package app.payment;

public class MixRound {

    /**
     * Seed mixing round function
     *
     * @param seed Current seed values
     * @param mod  Second state array, updated in place
     * @param idx  Current round index
     */
    public static void mix(char[] seed, char[] mod, int idx) {
        // Extract values from seed array
        char current = seed[idx % 4];

        // Calculate next index
        int nextIdx = (idx + 2) % 4;

        // Calculate new seed value
        char newSeed = (char) ((current * 32718 + mod[nextIdx]) % 65535);

        // Update second state value
        int modIdx = (idx + 3) % 4;
        // No overflow: 65535 * 32718 + 65535 = 2,144,239,665 fits in an int, and the quotient fits
        // in a char.
        mod[modIdx] = (char) ((seed[modIdx] * 32718 + mod[nextIdx]) / 65535);

        // Update seed value
        seed[modIdx] = newSeed;
    }

}
