/*
 * Uploads an input stream in chunks through SendFile commands, and each step waits for its reply
 * through a callback with its own timeout. start sends the init command with the file id and size.
 * The init reply sets the chunk size, and each chunk reply starts the next read and send until the
 * stream is exhausted. The end command is then sent, and its reply is awaited only if a chunk
 * reply carried sub-command 0x94. setError(Exception) and finish close the input stream before the
 * task completes.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.commands.SendFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Sends a file in chunks using SendFile commands */
public class FileSendTask extends AsyncOperation {
	/**
	 * Size of the read buffer and the upper limit (2048 bytes) on the chunk size the init reply
	 * may request.
	 */
	private static final int MAX_CHUNK_SIZE = 0x800;

	private int initTimeout = 1000;
	private int chunkTimeout = 1000;
	private int endTimeout = 60000;
	private final InputStream inputStream;
	private final byte fileId;
	private int bytesSent = 0;
	private int chunkSize = 0;
	private boolean done = false;
	private final int fileSize;
	private CommandDispatcher dispatcher;
	private MainDispatcher sender;

	public FileSendTask(CommandDispatcher dispatcher, MainDispatcher sender,
						byte fileId, int fileSize, InputStream inputStream) {
		this.fileSize = fileSize;
		this.inputStream = inputStream;
		this.fileId = fileId;
		this.dispatcher = dispatcher;
		this.sender = sender;
	}

	private void handleInitResponse(SendFile command) {
		try {
			CommandChecks.checkNotTimedOut(command, "SendFile(Init)");
			CommandChecks.checkSubCommand(command, 0x01);
			CommandChecks.checkRange(command, 4, 4);
		} catch (Exception e) {
			setError(e);
			return;
		}

		// Reads the reply's first four bytes as a big-endian int; for example, 2048 passes and
		// 4096 is rejected.
		chunkSize = ByteBuffer.wrap(command.getData()).getInt();
		if (chunkSize > MAX_CHUNK_SIZE) {
			setError("Received an invalid chunk size. Must be < to 2048");
		} else {
			sendNextChunk();
		}
	}

	private void closeStream() {
		try {
			inputStream.close();
		} catch (Exception ignored) {}
	}

	private void handleChunkResponse(SendFile command) {
		//Send another chunk
		try {
			CommandChecks.checkNotTimedOut(command, "SendFile(Chunk)");
			CommandChecks.checkSubCommandIn(command, new int[]{Command.SCMD_SUCCESS, 0x94});
			CommandChecks.checkRange(command, 0x00, 0x00);
		} catch (Exception e) {
			setError(e);
			return;
		}

		// A chunk reply with sub-command 0x94 makes the task wait for the end reply instead of
		// firing the end command without waiting.
		if (command.getSubCommandValue() == 0x94)
			done = true;

		// For example, 2048 bytes sent of a 4096-byte file gives 0.5.
		setProgress(((double) bytesSent / (double) fileSize));
		sendNextChunk();
	}

	private void sendNextChunk() {
		byte[] chunk = new byte[MAX_CHUNK_SIZE];
		int bytesRead;
		try {
			// A read of 0, or -1 at end of stream, moves on to the end command.
			if ((bytesRead = inputStream.read(chunk, 0, chunkSize)) > 0) {
				CommandChecks.sendWithCallback(SendFile.data(Arrays.copyOfRange(chunk, 0, bytesRead)),
						command -> handleChunkResponse(command),
						dispatcher, sender,
						chunkTimeout, TimeUnit.MILLISECONDS);

				bytesSent += bytesRead;
			} else {
				if (done) {
					CommandChecks.sendWithCallback(SendFile.end(),
							command -> handleEndResponse(command),
							dispatcher, sender,
							endTimeout, TimeUnit.MILLISECONDS);

					setProgress(-1.0);
				} else {
					// Without done, the task completes at once with the byte count and waits for
					// no end reply.
					sender.send(SendFile.end());
					finish(bytesSent);
				}
			}
		} catch (IOException e) {
			setError(e);
		}
	}

	private void handleEndResponse(SendFile command) {
		try {
			CommandChecks.checkNotTimedOut(command, "SendFile(End)");
			CommandChecks.checkSubCommand(command, Command.SCMD_SUCCESS);
			CommandChecks.checkRange(command, 0x00, 0x00);
			finish(bytesSent);
		} catch (Exception e) {
			setError(e);
		}
	}

	/** Sets the timeout, in milliseconds, for each data chunk command */
	public void setChunkTimeout(int timeout) {
		this.chunkTimeout = timeout;
	}

	@Override
	public void setError(Exception e) {
		// The stream is closed before the error is handed to the base class.
		closeStream();
		super.setError(e);
	}

	public void finish(Integer result) {
		closeStream();
		super.setResult(result);
	}

	@Override
	public void setResult(Object object) {
		// Routed through finish so that success also closes the stream; a non-Integer object
		// throws ClassCastException.
		finish((Integer) object);
	}

	public int getChunkSize() {
		return this.chunkSize;
	}

	public void setEndTimeout(int endTimeout) {
		this.endTimeout = endTimeout;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public byte getFileId() {
		return fileId;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setInitTimeout(int initTimeout) {
		this.initTimeout = initTimeout;
	}

	@Override
	public void start() {
		try {
			CommandChecks.sendWithCallback(SendFile.init(fileId, fileSize),
					command -> handleInitResponse(command),
					dispatcher, sender,
					initTimeout, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			setError(e);
		}
	}

}
