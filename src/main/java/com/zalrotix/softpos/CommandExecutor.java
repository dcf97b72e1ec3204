package com.zalrotix.softpos;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Sends a command and completes with the execution result of the received response */
public class CommandExecutor<T extends Command & ResultSource<U>, U> extends AsyncOperation<U> {
	/**
	 * Until the setters are called, the timeout is 4 seconds, sub-command and range are -1, and
	 * data is null; these values go unchanged to the CommandChecks checks.
	 */
	private int timeout = 4;
	private TimeUnit timeUnit = TimeUnit.SECONDS;
	private byte[] data = null;
	private int subCommand = -1;
	private int codeFrom = -1;
	private int codeTo = -1;
	private int minLength = -1;
	private int maxLength = -1;
	private CommandCallback<T> callback = null;
	private final T command;
	private MainDispatcher sender;
	private CommandDispatcher dispatcher;
	// One receiver per task, so it can be removed once the answer came: a task completes once.
	private final ValueReceiver<T> receiver = o -> CommandExecutor.handleResult(this, o);

	public CommandExecutor(T command) {
		this.command = command;
	}

	public CommandExecutor(T command, CommandDispatcher dispatcher, MainDispatcher sender) {
		this.command = command;
		this.sender = sender;
		this.dispatcher = dispatcher;
	}

	private void notifyCallback(T command) throws Exception {
		CommandCallback<T> callback;
		if ((callback = this.callback) != null) {
			callback.onCommand(command);
		}
	}

	@SuppressWarnings("unchecked")
	private static void handleResult(CommandExecutor task, Object object) {
		Command command = (Command) object;
		task.dispatcher.removeListener(task.receiver);
		try {
			// Both name checks compare against the name of the command that was sent.
			CommandChecks.checkNotTimedOut(command, task.command.getCommandName());
			CommandChecks.checkNotImplemented(command, task.command.getCommandName());
			CommandChecks.checkSubCommand(command, task.subCommand);
			CommandChecks.checkRange(command, task.codeFrom, task.codeTo);
			CommandChecks.checkData(command, task.data);
			CommandChecks.checkDataSize(command, task.minLength, task.maxLength);
			task.notifyCallback(command);
			// Raw cast, because the response reaches here only as an Object.
			task.setResult(((ResultSource) command).getExecutionResult());
		} catch (Exception e) {
			task.setError(e);
		}
	}

	/**
	 * Applies the same checks to a typed command and completes with its execution result.
	 */
	private void sendCommand(T command) {
		try {
			CommandChecks.checkNotTimedOut(command, this.command.getCommandName());
			CommandChecks.checkNotImplemented(command, this.command.getCommandName());
			CommandChecks.checkSubCommand(command, subCommand);
			CommandChecks.checkRange(command, codeFrom, codeTo);
			CommandChecks.checkData(command, data);
			CommandChecks.checkDataSize(command, minLength, maxLength);
			notifyCallback(command);
			U result = command.getExecutionResult();
			setResult(result);
		} catch (Exception e) {
			setError(e);
		}
	}

	/** Sets the acceptable sub-command for this task. Will validate the one of the received commands */
	public CommandExecutor<T, U> expectSubCommand(int subCommand) {
		this.subCommand = subCommand;
		return this;
	}

	/** Sets the lower and upper bounds the received command is checked against */
	public CommandExecutor<T, U> expectDataLength(int minLength, int maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
		return this;
	}

	public CommandExecutor<T, U> setSubCommandRange(int codeFrom, int codeTo) {
		this.codeFrom = codeFrom;
		this.codeTo = codeTo;
		return this;
	}

	/** Sets the timeout for this task. Default is 4 seconds */
	public CommandExecutor<T, U> setTimeout(int timeout, TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
		this.timeout = timeout;
		return this;
	}

	/** Sets the callback that will be executed when received a command */
	public CommandExecutor<T, U> setCallback(CommandCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	/** Sets the sender service that will send the command */
	public CommandExecutor<T, U> setSender(MainDispatcher sender) {
		this.sender = sender;
		return this;
	}

	/** Sets the dispatcher service that will deliver the received data */
	public CommandExecutor<T, U> setDispatcher(CommandDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		return this;
	}

	/** Sets the data the received command is checked against */
	public CommandExecutor<T, U> setData(byte[] data) {
		this.data = data;
		return this;
	}

	@Override
	public void start() {
		// The dispatcher and sender must be set, by constructor or setters, before start;
		// otherwise this throws instead of failing the task.
		if (dispatcher == null || sender == null) {
			throw new RuntimeException("Dispatcher/Sender not set.");
		}

		try {
			// A send error fails the task; the response is later handled by handleResult using
			// this task's settings.
			CommandChecks.sendWithCallback(command, receiver,
					dispatcher, sender, timeout, timeUnit);
		} catch (IOException e) {
			setError(e);
		}
	}

	public interface CommandCallback<T> {
		void onCommand(T command) throws Exception;
	}
}
