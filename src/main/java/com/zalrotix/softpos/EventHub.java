package com.zalrotix.softpos;

import java.util.LinkedList;
import java.util.List;

public class EventHub {
	/**
	 * Handlers are held in final fields so removeHandler gets the same instances addHandler got. A
	 * fresh method reference is a new object and may not compare equal.
	 */
	private final CommandHandler<BeeperSimulationCommand> beeperHandler = this::onBeep; 
	private final CommandHandler<DisplayLedRequestCommand> ledHandler = this::onLed; 
	private final CommandHandler<DisplayTextCommand> displayTextHandler = this::onDisplayText;
	private final CommandHandler<DisplayMenuCommand> menuHandler = this::onMenu;
	private final CommandHandler<PinRequestCommand> pinHandler = this::onPin;
	private final CommandHandler<DisplayLogoCommand> logoHandler = this::onLogo;
	private final List<DisplayListener> listeners = new LinkedList<>();
	/**
	 * Every event ever raised is kept here for the hub's lifetime.
	 */
	private final List<DisplayEvent> events = new LinkedList<>();
	private final CommandDispatcher dispatcher;
	private CommandCallback callback;

	public EventHub(CommandDispatcher dispatcher, CommandCallback callback) {
		this.dispatcher = dispatcher;
	}
	
	private void onLed(DisplayLedRequestCommand command) {
		DisplayEvent displayEvent = new DisplayLedEvent(command.getLedStates(), command.getRepeatCount(),
				(command.isSubTypeLed()), command.getDurationOff(), command.getDurationOn());
		// Each handler records the event before notifying listeners, so a listener reading
		// getEvents already sees it.
		events.add(displayEvent);
		for (DisplayListener listener : listeners) {
			listener.onDisplayEvent(displayEvent);
		}
	}

	private void onDisplayText(DisplayTextCommand command) {
		DisplayEvent displayEvent = new DisplayTextEvent(command.getSubCommandValue(), command.getDataString());
		events.add(displayEvent);
		for (DisplayListener listener : listeners) {
			listener.onDisplayEvent(displayEvent);
		}
	}

	private void onPin(PinRequestCommand command) {
		DisplayEvent displayEvent = new ActionSelector();
		events.add(displayEvent);
		for (DisplayListener listener : listeners) {
			listener.onDisplayEvent(displayEvent);
		}
	}

	private void onBeep(BeeperSimulationCommand command) {
		DisplayEvent displayEvent = new BeepSimulationEvent(command.getFrequency(),
				command.getDuration(), command.getPause(), command.getRepeatCount());
		
		events.add(displayEvent);
		for (DisplayListener listener : listeners) {
			listener.onDisplayEvent(displayEvent);
		}
	}

	private void onLogo(DisplayLogoCommand command) {
		DisplayEvent displayEvent = new DisplayLogoEvent(command.getLogo());
		events.add(displayEvent);
		for (DisplayListener listener : listeners) {
			listener.onDisplayEvent(displayEvent);
		}
	}

	private void onMenu(DisplayMenuCommand command) {
		DisplayEvent displayEvent;
		// Sub-command 133 (0x85) builds a menu from title and items, and 139 (0x8B) builds an
		// empty DisplayMenuEvent. Any other value is dropped without recording or notifying.
		if (command.getSubCommandValue() == 133) {
			displayEvent = new DisplayMenuEvent(command.getTitle(), command.getItems());
		} else if (command.getSubCommandValue() == 139) {
			displayEvent = new DisplayMenuEvent();
		} else {
			return;
		}
		events.add(displayEvent);
		for (DisplayListener listener : listeners) {
			listener.onDisplayEvent(displayEvent);
		}
	}

	/**
	 * Removes the handlers that registerHandlers added. Listeners and recorded events are left as
	 * they are.
	 */
	public void unregisterHandlers() {
		dispatcher.removeHandler(beeperHandler);
		dispatcher.removeHandler(ledHandler);
		dispatcher.removeHandler(displayTextHandler);
		dispatcher.removeHandler(menuHandler);
		dispatcher.removeHandler(pinHandler);
		dispatcher.removeHandler(logoHandler);
	}

	public void addListener(DisplayListener listener) {
		listeners.add(listener);
	}

	/**
	 * Returns the live list, not a copy, so later events show up in it.
	 */
	public List<DisplayEvent> getEvents() {
		return events;
	}

	/**
	 * Subscribes one handler per display command type. Pair it with unregisterHandlers.
	 */
	public void registerHandlers() {
		dispatcher.addHandler(BeeperSimulationCommand.class, beeperHandler);
		dispatcher.addHandler(DisplayLedRequestCommand.class, ledHandler);
		dispatcher.addHandler(DisplayTextCommand.class, displayTextHandler);
		dispatcher.addHandler(DisplayMenuCommand.class, menuHandler);
		dispatcher.addHandler(PinRequestCommand.class, pinHandler);
		dispatcher.addHandler(DisplayLogoCommand.class, logoHandler);
	}
}
