/*
 * Signs a byte array on the reader through a chain of crypto commands: init, then data chunks,
 * then end, each sent through the dispatcher with a handler for its response. start() sends init
 * with the total data length. onInit reads the chunk size the reader announces and starts chunking
 * from offset 0. Each chunk acknowledgement triggers the next send until the last piece goes as
 * end, whose response data becomes the result. abort() only sets a flag, which is checked before
 * the next chunk is sent.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.pci.utils.PrivateAlgo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class CryptoSignTask extends CommandExecutor<byte[]> {

	private static final int MAX_CHUNK_SIZE = 2048;

	private int initTimeout = 15000;
	private int chunkTimeout = 15000;
	private int endTimeout = 15000;
	
	private CommandDispatcher dispatcher;
	private CommandCallback callback;
	private PrivateAlgo algo;
	private CryptoKey keyHandle;
	private byte[] data;

	private boolean aborted;
	private ByteBuffer buffer;
	private int chunkSize = 0;
	private int offset;
	
	public CryptoSignTask(CommandDispatcher dispatcher, CommandCallback callback, PrivateAlgo algo, CryptoKey keyHandle, byte[] data) {
		this.dispatcher = dispatcher;
		this.callback = callback;
		this.algo = algo;
		this.keyHandle = keyHandle;
		this.data = data;
	}
	
	private void onInit(CryptoCommand response) {
		try {
			// The init response must not have timed out, must report success and must carry
			// exactly 4 bytes.
			CommandChecks.checkNotTimedOut(response, "Crypto Sign (Init)");
			CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
			CommandChecks.checkDataSize(response, 4, 4);
		} catch (Exception e) {
			setError(e);
			return;
		}
		
		// The 4 bytes are read as a big-endian int, which is ByteBuffer's default order.
		chunkSize = ByteBuffer.wrap(response.getData()).getInt();
		if (chunkSize > MAX_CHUNK_SIZE) {
			setError(new IOException("Received an invalid chunk size. Must be < to 2048"));
		} else {
			offset = 0;
			sendNextChunk();
			ByteBuffer.allocate(data.length);
		}
	}
	
	private void sendNextChunk() {
		try {
			// An abort requested since the last response takes effect here, between chunks, and
			// replaces the next data send.
			if (aborted) {
				CommandChecks.sendWithCallback(
						CryptoCommand.abort(), this::onAbort, dispatcher, callback, endTimeout, TimeUnit.MILLISECONDS);
			} else {
				CryptoCommand command;
				ValueReceiver<CryptoCommand> handler;
				CommandDispatcher dispatcher;
				CommandCallback callback;
				int timeout;
				
				// remaining is this chunk's length: with chunkSize 1000 and 2500 bytes, offsets 0
				// and 1000 send 1000 bytes each as data, and offset 2000 sends the last 500 as
				// end.
				int remaining = Math.min(chunkSize, data.length - offset);
				byte[] dataChunk = Arrays.copyOfRange(data, offset, offset + remaining);
				
				// A chunk goes as data only while more than one chunk's worth of bytes is left;
				// exactly chunkSize bytes left, or fewer, go as end.
				if ((remaining > 0) && (data.length - offset) > chunkSize) {
					command = CryptoCommand.data(dataChunk);
					handler = this::onChunkSigned;
					dispatcher = this.dispatcher;
					callback = this.callback;
					timeout = chunkTimeout;
				} else {
					command = CryptoCommand.end(dataChunk);
					handler = this::onEnd;
					dispatcher = this.dispatcher;
					callback = this.callback;
					timeout = endTimeout;
				}
				CommandChecks.sendWithCallback(command, handler, dispatcher, callback, timeout, TimeUnit.MILLISECONDS);
				// Advancing offset after the send makes the next sendNextChunk call start past
				// this chunk.
				offset += remaining;
			}
		} catch (IOException e) {
			setError(e);
			return;
		}
	}
	
	private void onChunkSigned(CryptoCommand response) {
		try {
			CommandChecks.checkNotTimedOut(response, "Crypto Sign (Chunk)");
			CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
			// Chunk acknowledgements must carry no data.
			CommandChecks.checkDataSize(response, 0, 0);
		} catch (Exception e) {
			setError(e);
			return;
		}
		
		sendNextChunk();
	}
	
	private void onAbort(CryptoCommand response) {
		try {
			CommandChecks.checkNotTimedOut(response, "Crypto Sign (Abort)");
			CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
			CommandChecks.checkDataSize(response, 0, 0);
		} catch (Exception e) {
			setError(e);
			return;
		}
		
		// Even a successful abort acknowledgement ends the task with an error, so no result is
		// produced after abort().
		setError(new Exception("Aborted"));
	}
	
	private void onEnd(CryptoCommand response) {
		try {
			CommandChecks.checkNotTimedOut(response, "Crypto Sign (End)");
			CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
			// The end response may carry 0 to 256 bytes, and those bytes become the task's result.
			CommandChecks.checkDataSize(response, 0, 256);
		} catch (Exception e) {
			setError(e);
			return;
		}
		
		setResult(response.getData());
	}
	
	@Override
	public void abort() {
		aborted = true;
	}
	
	@Override
	public void start() {
		try {
			// Clears any earlier abort, so a restarted task sends chunks again.
			aborted = false;
			CommandChecks.sendWithCallback(
					CryptoCommand.init(algo, CryptoCommand.CryptoMode.MODE_SIGN, keyHandle, data.length),
					this::onInit, dispatcher, callback, initTimeout, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			setError(e);
		}
	}

}
