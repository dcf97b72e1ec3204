package com.zalrotix.softpos;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Requests the KSN and completes with the received data */
public class KsnTask extends AsyncOperation<byte[]> {
	private CommandDispatcher dispatcher;
	private CommandSender sender;
	private KeySelector command;

	public KsnTask(CommandDispatcher dispatcher, CommandSender sender, KeySelector command) {
		this.dispatcher = dispatcher;
		this.sender = sender;
		this.command = command;
	}

	private void handleResponse(KsnCommand command) {
		try {
			CommandUtils.checkReceived(command, "Crypto get KSN(End)");
			CommandUtils.checkSubCommandIn(command, new int[]{BaseCommand.SCMD_SUCCESS});
			// The reply must be a success with 10 to 12 data bytes, and that data becomes the
			// result.
			CommandUtils.checkRange(command, 10, 12);
		} catch (Exception e) {
			fail(e);
			return;
		}

		complete(command.getData());
	}

	@Override
	public void start() {
		try {
			// The response timeout is fixed at 10 seconds.
			CommandUtils.sendWithCallback(KsnCommand.create(command),
					command -> handleResponse(command),
					dispatcher, sender,
					10000, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			fail(e);
		}
	}
}
