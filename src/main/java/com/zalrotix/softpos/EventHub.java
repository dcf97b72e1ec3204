/*
 * Turns reader display commands into DisplayEvent objects. registerHandlers subscribes one handler
 * per command class on the dispatcher. Each handler builds an event, appends it to the event
 * history and passes it to every registered FlowListener in registration order. Handlers are kept
 * in final fields so that unregisterHandlers removes the same instances that were added.
 */
package com.zalrotix.softpos;

import java.util.LinkedList;
import java.util.List;

public class EventHub {
	/**
	 * Method references are stored once because a new evaluation of this::onBeep is not guaranteed
	 * to equal the one registered, and removeListener needs that one.
	 */
	private final ValueReceiver<BeeperSimulationCommand> beeperHandler = this::onBeep; 
	private final ValueReceiver<DisplayLedRequestCommand> ledHandler = this::onLed; 
	private final ValueReceiver<DisplayTextCommand> displayTextHandler = this::onDisplayText;
	private final ValueReceiver<DisplayMenuCommand> menuHandler = this::onMenu;
	private final ValueReceiver<PinRequestCommand> pinHandler = this::onPin;
	private final ValueReceiver<DisplayLogoCommand> logoHandler = this::onLogo;
	private final List<FlowListener> listeners = new LinkedList<>();
	/**
	 * events keeps every event built since construction; nothing in this class clears it.
	 */
	private final List<DisplayEvent> events = new LinkedList<>();
	private final CommandDispatcher dispatcher;
	private ValueReceiver callback;

	public EventHub(CommandDispatcher dispatcher, ValueReceiver callback) {
		this.dispatcher = dispatcher;
		this.callback = callback;
	}
	
	private void onLed(DisplayLedRequestCommand command) {
		DisplayLedEvent displayEvent = new DisplayLedEvent(command.getLedStates(), command.getRepeatCount(),
				(command.isSubTypeLed()), command.getDurationOff(), command.getDurationOn());
		events.add(displayEvent);
		for (FlowListener listener : listeners) {
			listener.handle(displayEvent);
		}
	}

	private void onDisplayText(DisplayTextCommand command) {
		// The raw sub-command value goes into the text event together with the text.
		DisplayTextEvent displayEvent = new DisplayTextEvent(command.getSubCommandValue(), command.getDataString());
		events.add(displayEvent);
		for (FlowListener listener : listeners) {
			listener.handle(displayEvent);
		}
	}

	private void onPin(PinRequestCommand command) {
		// A PIN request takes no data from the command; the event only signals that a request
		// arrived.
		ActionSelector displayEvent = new ActionSelector();
		events.add(displayEvent);
		for (FlowListener listener : listeners) {
			listener.handle(displayEvent);
		}
	}

	private void onBeep(BeeperSimulationCommand command) {
		BeepSimulationEvent displayEvent = new BeepSimulationEvent(command.getWord0(),
				command.getWord1(), command.getWord2(), command.getWord3());
		
		events.add(displayEvent);
		for (FlowListener listener : listeners) {
			listener.handle(displayEvent);
		}
	}

	private void onLogo(DisplayLogoCommand command) {
		DisplayLogoEvent displayEvent = new DisplayLogoEvent(command.isEnabled());
		events.add(displayEvent);
		for (FlowListener listener : listeners) {
			listener.handle(displayEvent);
		}
	}

	private void onMenu(DisplayMenuCommand command) {
		DisplayMenuEvent displayEvent;
		// Sub-command 139 (0x8B) builds a menu from title and items, and 133 (0x85) builds an
		// empty DisplayMenuEvent. Any other value is dropped without recording or notifying.
		if (command.getSubCommandValue() == 139) {
			displayEvent = new DisplayMenuEvent(command.getTitle(), command.getItems());
		} else if (command.getSubCommandValue() == 133) {
			displayEvent = new DisplayMenuEvent();
		} else {
			return;
		}
		events.add(displayEvent);
		for (FlowListener listener : listeners) {
			listener.handle(displayEvent);
		}
	}

	/**
	 * Call this after registerHandlers to stop receiving commands; listeners and recorded events
	 * stay in place.
	 */
	public void unregisterHandlers() {
		dispatcher.removeListener(beeperHandler);
		dispatcher.removeListener(ledHandler);
		dispatcher.removeListener(displayTextHandler);
		dispatcher.removeListener(menuHandler);
		dispatcher.removeListener(pinHandler);
		dispatcher.removeListener(logoHandler);
	}

	public void addListener(FlowListener listener) {
		listeners.add(listener);
	}

	/**
	 * Clearing listeners leaves the dispatcher registration and the event history untouched.
	 */
	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * Returns the live list rather than a copy, so callers see later events and can modify it.
	 */
	public List<DisplayEvent> getEvents() {
		return events;
	}

	/**
	 * Until this runs, no handler fires and getEvents stays empty.
	 */
	public void registerHandlers() {
		dispatcher.addListener(BeeperSimulationCommand.class, beeperHandler);
		dispatcher.addListener(DisplayLedRequestCommand.class, ledHandler);
		dispatcher.addListener(DisplayTextCommand.class, displayTextHandler);
		dispatcher.addListener(DisplayMenuCommand.class, menuHandler);
		dispatcher.addListener(PinRequestCommand.class, pinHandler);
		dispatcher.addListener(DisplayLogoCommand.class, logoHandler);
	}
}
