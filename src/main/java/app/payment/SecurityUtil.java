package app.payment;

/**
 * Entry point for the shell-command root check.
 */
public class SecurityUtil {

    private static int tempState;
    private static int tempIndex;
    public static boolean rootChecked;
    public static int timeout = 10000;

    static {
        tempState = 1;
        tempIndex = 108;
    }

    /**
     * Returns true only when the command output matches. An exception before that returns false.
     * The runner is closed on both the normal and the exception path.
     */
    public static boolean isDeviceSafe() {
        boolean result = false;
        CommandRunner open = null;
        try {

            open = CommandRunner.open();

            if (new ConnectionHelper(open).isRooted()) {

                int i = (((tempState | 41) << 1) - (tempState ^ 41)) % 128;
                tempIndex = i;
                result = true;

            }

            open.close();

            int index = tempIndex;
            tempState = ((index ^ 21) + (-(-((index & 21) << 1)))) % 128;
            index = tempIndex;
            tempState = ((index ^ 69) + (-(-((index & 69) << 1)))) % 128;

        } catch (Exception e) {
            int index = tempIndex;
            tempState = ((index ^ 69) + (-(-((index & 69) << 1)))) % 128;
            if (open != null) {
                try {
                    open.close();
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }
}
