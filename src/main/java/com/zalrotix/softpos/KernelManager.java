/*
 * Sends kernel administration commands through the host's dispatcher. Construction starts a
 * request for installed-kernel information, and its TLV reply is parsed into KernelInfo records
 * and published to KernelStore. The public methods build a command executor and block on a
 * BlockingResultWaiter for its result. Tag, data and info queries wait at most 5000 ms. sendFile
 * streams a file with 2000 ms phase timeouts and waits with no overall limit.
 */
package com.zalrotix.softpos;

import android.util.Log;

import com.zalrotix.administrative.FileId;
import com.zalrotix.administrative.Kernel;
import com.zalrotix.administrative.commands.GetEmvTag;
import com.zalrotix.administrative.commands.GetKernelInfos;
import com.zalrotix.administrative.commands.SetEmvTags;
import com.zalrotix.softpos.payment.error.ExecutorException;
import com.zalrotix.softpos.payment.model.SettingsSheet;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KernelManager {
	private static final String TAG = "ineocla";
	private final MainDispatcher host;



	public KernelManager(MainDispatcher host_) {
		host = host_;
		load();
	}

	private void load() {
		// The list is created fresh for each load and is filled by the result callback rather than
		// by load itself.
		final List<GetKernelInfos.KernelInfo> mKernelInfoCache = new ArrayList<>();

		GetKernelData.getInfosExecutor(host.getDispatcher(), host)
				.setErrorCallback(e -> logError(e))
				.setResultCallback(result -> parseKernelInfos(mKernelInfoCache, result))
				.execute();
	}

	private static void logError(Exception e) {
		Log.e(TAG, "doInBackground: " + e.getMessage());
	}

	private static void parseKernelInfos(List<GetKernelInfos.KernelInfo> kernelInfoCache,
										 byte[] result) {
		// Clears the list first so that a reused list never mixes old entries with new ones.
		kernelInfoCache.clear();
		try {
			// Decodes from offset 0 and treats the first top-level item as the container that
			// holds one child per installed kernel.
			List<TlvItem> items = TlvParser.decode(result, 0);
			TlvItem installedKernels = items.get(0);
			for (TlvItem kitem : installedKernels.getChildren()) {
				GetKernelInfos.KernelInfo ki = new GetKernelInfos.KernelInfo();
				for (TlvItem kfeature : kitem.getChildren()) {
					// Tag 0x43 sets the kernel from the first value byte. Tag 0x44 marks the
					// kernel enabled only when that byte is exactly 1.
					if (Arrays.equals(kfeature.getTag().getBytes(), new byte[] { (byte)0x43 })) {
						ki.kernel = Kernel.forId(kfeature.getValue()[0]);
					} else if (Arrays.equals(kfeature.getTag().getBytes(), new byte[] { (byte)0x44 })) {
						ki.enabled = (kfeature.getValue()[0] == 1);
					} else if (Arrays.equals(kfeature.getTag().getBytes(), new byte[] { (byte)0x45 })) {
						// Splits on '#', so "1.2#345" gives version "1.2" and build "345", and
						// text without '#' gives an empty build.
						String[] vals = new String(kfeature.getValue()).split("#");
						ki.kernelVersion = vals[0];
						ki.kernelBuild = vals.length > 1 ? vals[1] : "";
					} else if (Arrays.equals(kfeature.getTag().getBytes(), new byte[] { (byte)0x72 })) {
						// Tag 0x72 is a container: only its 0x46 children are read, and each holds
						// a ';'-separated pair.
						for (TlvItem cheksumItem : kfeature.getChildren()) {
							if (Arrays.equals(cheksumItem.getTag().getBytes(), new byte[] { (byte)0x46 })) {
								String[] cst = new String(cheksumItem.getValue())
										.split(";");
								// "ab;cd" gives ("ab","cd"). "ab" and "ab;" both split to one
								// part, because split drops trailing empty strings, and give
								// ("ab","").
								if (cst.length == 2) {
									ki.checksums.add(new Pair<>(cst[0], cst[1]));
								} else {
									ki.checksums.add(new Pair<>(cst[0], ""));
								}
							}
						}
					}
				}
				kernelInfoCache.add(ki);
			}
		} catch (TlvException e) {
			e.printStackTrace();
			// On a TLV decoding error, entries added before the failure are discarded, so
			// KernelStore receives an empty list rather than partial data.
			kernelInfoCache.clear();
		}

		// Runs after success and after a TLV error, so KernelStore is updated in both cases.
		KernelStore.setKernelInfos(kernelInfoCache);
	}

	public void sendFile(FileId fileId, InputStream patch) throws IOException {
		// The transfer length comes from patch.available() at the moment the task is built.
		FileWriteTask sendFileCommandExecutor = new FileWriteTask(
				host.getDispatcher(), host, fileId, patch.available(), patch);
		sendFileCommandExecutor.setControlTimeout(2000);
		sendFileCommandExecutor.setEndTimeout(2000);
		sendFileCommandExecutor.setWriteTimeout(2000);

		try {
			BlockingResultWaiter<Integer> waiter = new BlockingResultWaiter<>();
			// Waits with no timeout until the write finishes. An executor failure is rethrown as
			// IOException so callers of sendFile handle a single failure type.
			waiter.awaitResult(sendFileCommandExecutor);
		} catch (ExecutorException e) {
			throw new IOException(e);
		}
	}

	public void setEmvTags(Kernel kernel, byte[] tags, byte[] values, SettingsSheet settingsSheet, byte stackId)
			throws ExecutorException {
		CommandExecutor<SetEmvTags, Void> task;
		// The Terminal sheet uses the short command form. Every other sheet also passes stackId
		// and the sheet's own byte.
		if (settingsSheet == SettingsSheet.Terminal) {
			task = SetEmvTags.getExecutor(host.getDispatcher(), host, kernel.getId(), tags, values);
		} else {
			task = SetEmvTags.getExecutor(host.getDispatcher(), host, kernel.getId(), tags, values,
					stackId, settingsSheet.getSheet());
		}
		BlockingResultWaiter<Void> waiter = new BlockingResultWaiter<>();
		waiter.awaitResult(task, 5000, TimeUnit.MILLISECONDS);
	}

	public byte[] getKernelData(Kernel kernel, boolean compact) throws ExecutorException {
		CommandExecutor task = GetKernelData.getExecutor(host.getDispatcher(), host, kernel.getId(), compact);
		BlockingResultWaiter<byte[]> waiter = new BlockingResultWaiter<>();
		// The executor is untyped here, so the waiter's result needs a cast back to byte[].
		return (byte[]) waiter.awaitResult(task, 5000, TimeUnit.MILLISECONDS);
	}

	public byte[] getEmvTagValue(Kernel kernel, byte[] tag, SettingsSheet settingsSheet, byte stackId)
			throws ExecutorException {
		CommandExecutor<GetEmvTag, TlvItem> task;
		if (settingsSheet == SettingsSheet.Terminal) {
			task = GetEmvTag.getExecutor(host.getDispatcher(), host, kernel.getId(), tag);
		} else {
			task = GetEmvTag.getExecutor(host.getDispatcher(), host, kernel.getId(), tag,
					stackId, settingsSheet.getSheet());
		}

		BlockingResultWaiter<TlvItem> waiter = new BlockingResultWaiter<>();
		TlvItem item = waiter.awaitResult(task, 5000, TimeUnit.MILLISECONDS);

		// Returns only the value bytes of the TLV item; its tag and length are dropped.
		return item.getValue();
	}

	/**
	 * Returns the same info reply that load parses, but raw and synchronously, without updating
	 * KernelStore.
	 */
	public byte[] getKernelInfos() throws ExecutorException {
		CommandExecutor task = GetKernelData.getInfosExecutor(host.getDispatcher(), host);
		BlockingResultWaiter<byte[]> waiter = new BlockingResultWaiter<>();
		return (byte[]) waiter.awaitResult(task, 5000, TimeUnit.MILLISECONDS);
	}




}
