/*
 * Records the choice made on a display prompt and returns the pin request command that answers it;
 * getAction reads back the most recent choice, or null before any.
 */
package com.zalrotix.softpos;

import java.io.IOException;

public class ActionSelector extends DisplayEvent {

    private String action;

    public Command select(String action) throws IOException {
        this.action = action;
        return PinRequestCommand.createSub137(action);
    }

    public String getAction() {
        return action;
    }

    public Command cancel() throws IOException {
        action = "CANCEL";
        return PinRequestCommand.createSub140();
    }

    public Command bypass() throws IOException {
        action = "ByPass";
        return PinRequestCommand.createSub138();
    }
}
