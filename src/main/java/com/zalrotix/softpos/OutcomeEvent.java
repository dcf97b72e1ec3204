/*
 * Event reporting a result as OUTCOME or MSG, carrying either TLV items or an error.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvItem;

import java.util.List;

public class OutcomeEvent extends Event {
    public enum Outcome {
        OUTCOME,
        MSG;

        public static Outcome fromCommand(Command command) {
            // Null is tested first because comparing a null Integer with 0x7F would unbox it and
            // throw; 0x7F gives MSG, anything else or none gives OUTCOME.
            return command.getSubCommandValue() != null && command.getSubCommandValue() == 0x7F
                    ? MSG
                    : OUTCOME;
        }
    }

    private Outcome outcome;
    private List<TlvItem> tlvItems;

    /**
     * Events built this way return null from getTlvItems.
     */
    public OutcomeEvent(EventContext session, Outcome outcome, Exception error) {
        super(session, error);
        this.outcome = outcome;
    }

    public OutcomeEvent(EventContext session, Outcome outcome, List<TlvItem> tlvItems) {
        super(session);
        this.tlvItems = tlvItems;
        this.outcome = outcome;
    }

    public List<TlvItem> getTlvItems() {
        return tlvItems;
    }

    public Outcome getOutcome() {
        return outcome;
    }
}
