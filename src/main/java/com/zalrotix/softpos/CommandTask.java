package com.zalrotix.softpos;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Sends a command and completes with the execution result of the received response */
public class CommandTask<T extends BaseCommand & ResultProvider<U>, U> extends AsyncOperation<U> {
	/**
	 * Until the setters are called, the timeout is 4 seconds, sub-command and range are -1, and
	 * data is null; these values go unchanged to the CommandUtils checks.
	 */
	private int timeout = 4;
	private TimeUnit timeUnit = TimeUnit.SECONDS;
	private byte[] data = null;
	private int subCommand = -1;
	private int codeFrom = -1;
	private int codeTo = -1;
	private CommandCallback<T> callback = null;
	private final T command;
	private CommandSender sender;
	private CommandDispatcher dispatcher;

	public CommandTask(T command) {
		this.command = command;
	}

	public CommandTask(T command, CommandDispatcher dispatcher, CommandSender sender) {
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
	private static void handleResult(CommandTask task, Object object) {
		BaseCommand command = (BaseCommand) object;
		try {
			// Both name checks compare against the name of the command that was sent.
			CommandUtils.checkReceived(command, task.command.getCommandName());
			CommandUtils.checkCommandName(command, task.command.getCommandName());
			CommandUtils.checkSubCommand(command, task.subCommand);
			CommandUtils.checkRange(command, task.codeFrom, task.codeTo);
			CommandUtils.checkData(command, task.data);
			task.notifyCallback(command);
			// Raw cast, because the response reaches here only as an Object.
			task.complete(((ResultProvider) command).getExecutionResult());
		} catch (Exception e) {
			task.fail(e);
		}
	}

	/**
	 * Applies the same checks to a typed command and completes with its execution result.
	 */
	private void sendCommand(T command) {
		try {
			CommandUtils.checkReceived(command, this.command.getCommandName());
			CommandUtils.checkCommandName(command, this.command.getCommandName());
			CommandUtils.checkSubCommand(command, subCommand);
			CommandUtils.checkRange(command, codeFrom, codeTo);
			CommandUtils.checkData(command, data);
			notifyCallback(command);
			U result = command.getExecutionResult();
			complete(result);
		} catch (Exception e) {
			fail(e);
		}
	}

	/** Sets the acceptable sub-command for this task. Will validate the one of the received commands */
	public CommandTask<T, U> setSubCommand(int subCommand) {
		this.subCommand = subCommand;
		return this;
	}

	/** Sets the lower and upper bounds the received command is checked against */
	public CommandTask<T, U> setSubCommandRange(int codeFrom, int codeTo) {
		this.codeFrom = codeFrom;
		this.codeTo = codeTo;
		return this;
	}

	/** Sets the timeout for this task. Default is 4 seconds */
	public CommandTask<T, U> setTimeout(int timeout, TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
		this.timeout = timeout;
		return this;
	}

	/** Sets the callback that will be executed when received a command */
	public CommandTask<T, U> setCallback(CommandCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	/** Sets the sender service that will send the command */
	public CommandTask<T, U> setSender(CommandSender sender) {
		this.sender = sender;
		return this;
	}

	/** Sets the dispatcher service that will deliver the received data */
	public CommandTask<T, U> setDispatcher(CommandDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		return this;
	}

	/** Sets the data the received command is checked against */
	public CommandTask<T, U> setData(byte[] data) {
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
			CommandUtils.sendWithCallback(command,
					o -> CommandTask.handleResult(this, o),
					dispatcher, sender, timeout, timeUnit);
		} catch (IOException e) {
			fail(e);
		}
	}

	public interface CommandCallback<T> {
		void onCommand(T command) throws Exception;
	}
}
