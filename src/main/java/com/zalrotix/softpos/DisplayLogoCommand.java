package com.zalrotix.softpos;

/**
 * Simple command telling whether the logo should be displayed or not
 */
public class DisplayLogoCommand extends Command {

    public static final int COMMAND_CODE = 0xe0;

    public static final CommandFactory FACTORY = DisplayLogoCommand::new;

    /**
     * Private, so instances come only from received frames through FACTORY.
     */
    private DisplayLogoCommand(CommandFrame frame) {
        super(frame);
    }

    /**
     * Needs at least one data byte. Any first byte other than 1, including 0, means disabled.
     */
    public boolean isEnabled() {
        return getData()[0] == 1;
    }

    @Override
    public String getCommandName() {
        return "DisplayLogoCommand";
    }
}
