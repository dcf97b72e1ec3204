/*
 * LoggerProvider that ignores the requested name and always returns Loggers.DEFAULT.
 */
package app.payment;

public class SettingsResolver implements LoggerProvider {

    @Override
    public Logger3 getLogger(String name) {
        return Loggers.DEFAULT;
    }

}
