/*
 * Runs an asynchronous transfer: it reads listed files from the device into a RecordStore, then
 * writes the listed files to it, then opens a closing session that sends an end record and
 * completes the task. Each step starts from the previous step's result callback, so files are
 * handled one at a time in list order. Progress is reported as completed steps over file count
 * plus two. A read, write or closing-session failure fails the task through setError. startSession
 * separately opens a session whose callback sends an abort record.
 */
package com.zalrotix.softpos;

import com.zalrotix.administrative.FileId;

import app.payment.LoggerFactory2;
import app.payment.Logger3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class RkiFileTransfer extends AsyncOperation<Void> {
	public static final int BUFFER_SIZE = 2048;
	private static final Logger3 logger = LoggerFactory2.getLogger(RkiFileTransfer.class);
	private CommandDispatcher dispatcher;
	private MainDispatcher channelConfig;
	private ArrayList<FileId> filesToRead;
	private ArrayList<Pair<FileId, byte[]>> filesToWrite;
	private RecordStore recordStore;
	/**
	 * Reads plus writes plus 2: two reads and one write give 5, so the initial progress is 1/5 =
	 * 0.2.
	 */
	private double totalSteps;
	/**
	 * The step counter starts at 1. Each step reports the counter before incrementing it.
	 */
	private double progress;
	/**
	 * Limit in milliseconds used when opening the start and closing sessions.
	 */
	private int timeout = 200000;
	

	public RkiFileTransfer(CommandDispatcher dispatcher_, MainDispatcher channelConfig_, 
			ArrayList<FileId> filesToRead_, 
			ArrayList<Pair<FileId, byte[]>> filesToWrite_,
			RecordStore store) {
		dispatcher = dispatcher_;
		channelConfig = channelConfig_;
		recordStore = store;
		filesToRead = filesToRead_;
		filesToWrite = filesToWrite_;
		totalSteps = filesToRead.size() + filesToWrite.size() + 2;
		progress = 1;
		setProgress(1/totalSteps);
		
	}

	/**
	 * The argument is ignored: this reports progress, increments the counter, then starts the next
	 * write.
	 */
	private void advanceProgress(int progress_) {
		setProgress(progress/totalSteps);
		progress++;
		writeNextFile();
	}

	/**
	 * Sends an end record with success status and zero length, then sets a null result and
	 * progress -1.0 to mark completion.
	 */
	private void finish(MainDispatcher session) {
		try {
			CommandChecks.writeName(session, "RKI(End)");
			// Command status
			CommandChecks.writeStatus(session, Command.SCMD_SUCCESS);
			// Data length
			CommandChecks.writeLength(session, 0, 0);
			
			setResult(null);
			setProgress(-1.0);
		} catch (Exception e) {
			setError(e);
		}

	}
	
	/**
	 * Sends the same record shape as finish under an abort name, but sets no result.
	 */
	private void abort(MainDispatcher session) {
		try {
			CommandChecks.writeName(session, "RKI(Abort)");
			// Command status
			CommandChecks.writeStatus(session, Command.SCMD_SUCCESS);
			// Data length
			CommandChecks.writeLength(session, 0, 0);
			setProgress(-1.0);
		} catch (Exception e) {
			setError(e);
		}

	}

	private void onWriteError(Exception e) {
		setError(e); // Fail the task
	}

	public void startSession() throws IOException{
		CommandChecks.open(Session.opening(), session -> abort(session),
			dispatcher,
			channelConfig,
			timeout, TimeUnit.MILLISECONDS);

		
	}

	private void readNextFile() {
		if (filesToRead.size() > 0) {
			// The instance holds the caller's lists, so they are emptied from the front as the
			// transfer runs.
			FileId readFile = filesToRead.remove(0);
			logger.logInfo("Read : "+readFile.getDescription());
			ReadFileTask readFileTask = new ReadFileTask(dispatcher, channelConfig, readFile);
			readFileTask.setConnectTimeout(2000);
			readFileTask.setReadTimeout(2000);
			readFileTask.setWriteTimeout(2000);

			readFileTask.onResult(result -> handleReadResult(result));
			readFileTask.onError(this::onReadError);
			readFileTask.execute();
		} else {
			// Once no reads remain, the transfer moves on to writes.
			writeNextFile();
		}
	}

	private void handleReadResult(byte[] result) {
		// Add the file to the storage
		FileId fileId = FileId.getFromId(result[0], result[1]);
		recordStore.put(fileId.getDescription(), Arrays.copyOfRange(result, 2, result.length));
		setProgress(progress / totalSteps);
		progress++;
		// Read the next file
		readNextFile();
	}

	private void writeNextFile() {
		if (filesToWrite.size() > 0) {
			Pair<FileId, byte[]> fileToWrite = filesToWrite.remove(0);
			FileId writeFile = fileToWrite.getFirst();
			byte[] binDataByteArray = fileToWrite.getSecond();
			filesToWrite.remove(writeFile);
			InputStream binData = new ByteArrayInputStream(binDataByteArray);

			logger.logInfo("Write : "+writeFile.getDescription());
			WriteFileTask writeFileTask = new WriteFileTask(dispatcher, channelConfig, writeFile, binDataByteArray.length, binData);
			writeFileTask.setConnectTimeout(2000);
			writeFileTask.setReadTimeout(2000);
			writeFileTask.setWriteTimeout(2000);

			writeFileTask.onResult(result -> advanceProgress(result));
			writeFileTask.onError((error) -> onWriteError(error));
			writeFileTask.execute();
		} else {
			try {
				// With no writes left, opens a closing session whose callback finishes the task.
				// An open failure fails the task instead.
				CommandChecks.open(Session.closing(), session -> finish(session), dispatcher, channelConfig, timeout, TimeUnit.MILLISECONDS);
			} catch (IOException e) {
				e.printStackTrace();
				setError(e);
			}
		}
	}

	private void onReadError(Exception error) {
		setError(error); // Fail the task
	}

	@Override
	public void start() {
		// Starting with reads keeps the order reads, then writes, then closing.
		readNextFile();
	}

}
