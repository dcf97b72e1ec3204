/*
 * Requests the KSN for a key selector and completes with the reply's raw data bytes. The request
 * uses a fixed 10-second timeout. The reply must not be timed out, must carry only sub-command
 * SCMD_SUCCESS, and must pass checkRange with 10 to 12 before its data becomes the result.
 */
package com.zalrotix.softpos;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Requests the KSN and completes with the received data */
public class KsnTask extends AsyncOperation<byte[]> {
	private CommandDispatcher dispatcher;
	private MainDispatcher sender;
	private KeySelector command;

	public KsnTask(CommandDispatcher dispatcher, MainDispatcher sender, KeySelector command) {
		this.dispatcher = dispatcher;
		this.sender = sender;
		this.command = command;
	}

	private void handleResponse(KsnCommand command) {
		try {
			CommandChecks.checkNotTimedOut(command, "Crypto get KSN(End)");
			CommandChecks.checkSubCommandIn(command, new int[]{Command.SCMD_SUCCESS});
			CommandChecks.checkRange(command, 10, 12);
		} catch (Exception e) {
			setError(e);
			return;
		}

		setResult(command.getData());
	}

	@Override
	public void start() {
		try {
			CommandChecks.sendWithCallback(KsnCommand.create(command),
					command -> handleResponse(command),
					dispatcher, sender,
					10000, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			setError(e);
		}
	}
}
