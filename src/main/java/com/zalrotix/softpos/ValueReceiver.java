package com.zalrotix.softpos;

/** Object receiver interface */
public interface ValueReceiver<T> {

    /**
     * CommandListener.deliver passes any Object here without checking its type.
     */
    void receive(T object);

}
