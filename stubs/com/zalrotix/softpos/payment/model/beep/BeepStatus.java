// Stand-in for the vendor kernel SDK's public API (not served by any registry).
package com.zalrotix.softpos.payment.model.beep;

public enum BeepStatus {
    SUCCESS,
    ALERT
}
