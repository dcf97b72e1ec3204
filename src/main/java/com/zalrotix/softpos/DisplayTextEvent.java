/*
 * Display event whose text depends on a numeric code: code 134 keeps the given text, code 135
 * substitutes a clear-screen marker, and any other code leaves the text null.
 */
package com.zalrotix.softpos;

public class DisplayTextEvent extends DisplayEvent {

    private String text;

    public DisplayTextEvent(int code, String text) {
        switch (code) {
            case 134:
                this.text = text;
                break;
            case 135:
                this.text = "** CLEAR SCREEN **";
                break;
            default:
                break;
        }
    }

    public String getText() {
        return text;
    }
}
