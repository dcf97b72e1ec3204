/*
 * Display event for a menu in one of two states: MENU, built with a title and item list, or
 * TIMEOUT, built with neither, so title and items stay null. select records the chosen index and
 * returns the command built for it.
 */
package com.zalrotix.softpos;

import java.io.IOException;
import java.util.List;

public class DisplayMenuEvent extends DisplayEvent {

    private MenuState state;
    private List<String> items;
    private String title;
    /**
     * Stays null until select is called.
     */
    private Integer selectedIndex = null;

    public DisplayMenuEvent(String title, List<String> items) {
        this.title = title;
        this.items = items;
        this.state = MenuState.MENU;
    }

    public DisplayMenuEvent() {
        this.state = MenuState.TIMEOUT;
    }

    public Command select(int index)  throws IOException{
        this.selectedIndex = index;
        return DisplayMenuCommand.create(index);
    }

    public List<String> getItems() {
        return items;
    }

    public MenuState getState() {
        return state;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public String getTitle() {
        return title;
    }

    public enum MenuState {
        MENU, TIMEOUT
    }

}
