package com.zalrotix.softpos;

import java.io.Serializable;

/**
 * The class is Serializable, so any non-null Direction, Command or CommandFrame field must be
 * serializable too, or serialization fails.
 */
public abstract class Message implements Serializable {
    private Direction direction;

    private Command command;
    private CommandFrame frame;

    public CommandFrame getFrame() {
        return frame;
    }

    /**
     * Set command from which given event is received or generated - if applicable.
     */
    public void setCommand(Command command) {
        this.command = command;
    }

    /**
     * Set if event is incoming or outcoming - relative to transaction processor itself.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * The method is final, so subclass constructors such as WLinkProtocolFrame can call it without
     * an override running on a half-built object.
     */
    public final void setFrame(CommandFrame frame) {
        this.frame = frame;
    }

    public Direction getDirection() {
        return direction;
    }

    public Command getCommand() {
        return command;
    }

    public enum Direction {
        INCOMING,
        OUTGOING
    }

}
