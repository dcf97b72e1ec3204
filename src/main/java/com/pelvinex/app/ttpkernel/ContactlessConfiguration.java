/*
 * Keeps one shared map of terminal data, keyed by string, in a lazily created singleton. Callers
 * fill it with setTerminalData, read it with getTerminalData and empty it with clear.
 */
package com.pelvinex.app.ttpkernel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactlessConfiguration {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static ContactlessConfiguration contactlessConfiguration = null;
    /**
     * getTerminalData returns this same map object rather than a copy, so any change made through
     * it is seen by every later reader.
     */
    private HashMap<String, byte[]> terminalData = new HashMap<>();
    /**
     * stateCounter and nextState are static counters kept in 0..127 by the modulo on each update,
     * and they hold no terminal data.
     */
    private static int stateCounter = 1;
    private static int nextState = 20;

    private ContactlessConfiguration() {
    }

    public static ContactlessConfiguration getInstance() {
        nextState = (stateCounter + 21) % 128;
        if (contactlessConfiguration == null) {
            contactlessConfiguration = new ContactlessConfiguration();
        }
        ContactlessConfiguration instance = contactlessConfiguration;
        int counter = nextState + 3;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            return instance;
        }
        // throws ArithmeticException
        int fault = 78 / 0;
        return instance;
    }

    public HashMap<String, byte[]> getTerminalData() {
        int counter = stateCounter + 121;
        nextState = counter % 128;
        HashMap<String, byte[]> hashMap;
        if (counter % 2 != 0) {
            hashMap = this.terminalData;
            // throws ArithmeticException
            int fault = 22 / 0;
        } else {
            hashMap = this.terminalData;
        }
        return hashMap;
    }

    public void setTerminalData(HashMap<String, byte[]> hashMap) {
        // Merges entries into the existing map: a key already present is overwritten, other keys
        // stay, and byte arrays are stored by reference. A null argument fails here at entrySet().
        Iterator<Map.Entry<String, byte[]>> iterator = hashMap.entrySet().iterator();
        stateCounter = (nextState + 113) % 128;
        // The ternary gives 21 only when hasNext() is false, so the loop runs once for each
        // remaining entry.
        while ((iterator.hasNext() ^ true ? (char) 21 : 'F') != 21) {
            stateCounter = (nextState + 21) % 128;
            Map.Entry<String, byte[]> next = iterator.next();
            this.terminalData.put(next.getKey(), next.getValue());
        }
    }

    public void clear() {
        stateCounter = (nextState + 121) % 128;
        this.terminalData.clear();
        stateCounter = (nextState + 63) % 128;
    }
}
