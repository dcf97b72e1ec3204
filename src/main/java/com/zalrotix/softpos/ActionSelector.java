package com.zalrotix.softpos;

import java.io.IOException;

public class ActionSelector extends Response {

    private String action;

    /**
     * The action is stored before the command is built, so it stays set even if create throws.
     */
    public Command select(String action) throws IOException {
        this.action = action;
        return PinRequestCommand.create(action);
    }

    public String getAction() {
        return action;
    }

    /**
     * Stored names differ in case, "CANCEL" and "ByPass", and are kept as written.
     */
    public Command cancel() throws IOException {
        action = "CANCEL";
        return PinRequestCommand.cancel();
    }

    public Command bypass() throws IOException {
        action = "ByPass";
        return PinRequestCommand.bypass();
    }
}
