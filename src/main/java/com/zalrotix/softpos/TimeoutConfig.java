package com.zalrotix.softpos;

import java.util.Properties;

/**
 * Use this configurations to configure timeouts as necessary.
 */
public class TimeoutConfig extends PropertyConfig {

    private static final Properties DEFAULTS = new Properties();

    static {
        // 1500 ms applies to commands without their own key; ReadyForSales allows 3600000 ms, one
        // hour.
        DEFAULTS.setProperty("command.timeout", "1500");
        DEFAULTS.setProperty("command.timeout.ReadyForSales", "3600000");
        DEFAULTS.setProperty("options.auto_set_date_time", "true");
        DEFAULTS.setProperty("command.timeout.SendFileEnd", "60000");
        DEFAULTS.setProperty("command.timeout.GetRandomData", "2000");
        DEFAULTS.setProperty("command.timeout.Capdu", "60000");
    }

    public TimeoutConfig() {
        super(DEFAULTS);
    }

    /**
     * Get timeout for a command.
     *
     * @param cmdName command name
     * @return timeout in ms
     */
    public int getTimeout(String cmdName) {
        // The per-command key is tried first, then command.timeout, then 1000 ms.
        return getInt("command.timeout." + cmdName, getInt("command.timeout", 1000));
    }
}
