/*
 * Runs a stream through a device-side encrypt or decrypt operation in chunks and writes the
 * returned bytes to a local file. start sends an init message with the mode, key and IV. Each
 * later step starts only from the response callback handed to CommandChecks.exchange, so the order
 * is init, handleInit, then repeated continueTransfer and handleChunk, and finally an end or abort
 * exchange. chunkSize, set from the init reply, bounds every read and reply. The aborting flag is
 * checked only at the top of continueTransfer.
 */
package com.zalrotix.softpos;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class FileCryptoTask extends AsyncOperation<Integer>{

	/**
	 * Caps the chunk size the init reply may ask for, and sizes the read buffer, so that any
	 * accepted chunkSize fits in buf.
	 */
	private static final int MAX_CHUNK_SIZE = 2048;

	public enum Algorithm{
		CRYPTO_ALGO_AES((byte) 0x01), CRYPTO_ALGO_TDES((byte) 0x03);

		private byte value;

		private Algorithm(byte value){
			this.value = value;
		}

		public byte getValue(){
			return value;
		}
	}

	public enum Operation{
		CRYPTO_MOD_ENC((byte) 0x01), CRYPTO_MOD_DEC((byte) 0x02);

		private byte value;

		private Operation(byte value){
			this.value = value;
		}

		public byte getValue(){
			return value;
		}
	}

	public enum BlockMode{
		CRYPTO_FORMAT_ECB((byte) 0x01), CRYPTO_FORMAT_CBC((byte) 0x02);

		private byte value;

		private BlockMode(byte value){
			this.value = value;
		}

		public byte getValue(){
			return value;
		}
	}

	public enum KeySize{
		CRYPTO_SIZE_112((byte) 0x02), CRYPTO_SIZE_128((byte) 0x03), CRYPTO_SIZE_168((byte) 0x05), CRYPTO_SIZE_256((byte) 0x08);

		private byte value;

		private KeySize(byte value){
			this.value = value;
		}

		public byte getValue(){
			return value;
		}
	}

	/**
	 * Each constant bundles the four codes sent in the init message with its IV and key lengths:
	 * the IV length is 0 for ECB, 8 for TDES CBC and 16 for AES CBC, and the key length is 24 for
	 * the 168 entries and 16 for all others.
	 */
	public enum CryptoMode{
		TDES_ECB_ENC_112(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_ECB,	Operation.CRYPTO_MOD_ENC,		KeySize.CRYPTO_SIZE_112,	0,	16),
		TDES_ECB_DEC_112(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_ECB,	Operation.CRYPTO_MOD_DEC,		KeySize.CRYPTO_SIZE_112,	0,	16),
		TDES_CBC_ENC_112(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_CBC,	Operation.CRYPTO_MOD_ENC,		KeySize.CRYPTO_SIZE_112,	8,	16),
		TDES_CBC_DEC_112(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_CBC,	Operation.CRYPTO_MOD_DEC,		KeySize.CRYPTO_SIZE_112,	8,	16),

		TDES_ECB_ENC_168(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_ECB,	Operation.CRYPTO_MOD_ENC,		KeySize.CRYPTO_SIZE_168,	0,	24),
		TDES_ECB_DEC_168(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_ECB,	Operation.CRYPTO_MOD_DEC,		KeySize.CRYPTO_SIZE_168,	0,	24),
		TDES_CBC_ENC_168(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_CBC,	Operation.CRYPTO_MOD_ENC,		KeySize.CRYPTO_SIZE_168,	8,	24),
		TDES_CBC_DEC_168(Algorithm.CRYPTO_ALGO_TDES,		BlockMode.CRYPTO_FORMAT_CBC,	Operation.CRYPTO_MOD_DEC,		KeySize.CRYPTO_SIZE_168,	8,	24),


		AES_ECB_ENC_128(Algorithm.CRYPTO_ALGO_AES,			BlockMode.CRYPTO_FORMAT_ECB,	Operation.CRYPTO_MOD_ENC,		KeySize.CRYPTO_SIZE_128,	0,	16),
		AES_ECB_DEC_128(Algorithm.CRYPTO_ALGO_AES,			BlockMode.CRYPTO_FORMAT_ECB,	Operation.CRYPTO_MOD_DEC,		KeySize.CRYPTO_SIZE_128,	0,	16),
		AES_CBC_ENC_128(Algorithm.CRYPTO_ALGO_AES,			BlockMode.CRYPTO_FORMAT_CBC,	Operation.CRYPTO_MOD_ENC,		KeySize.CRYPTO_SIZE_128,	16, 16),
		AES_CBC_DEC_128(Algorithm.CRYPTO_ALGO_AES,			BlockMode.CRYPTO_FORMAT_CBC,	Operation.CRYPTO_MOD_DEC,		KeySize.CRYPTO_SIZE_128,	16, 16);

		private Algorithm algorithm;
		private BlockMode blockMode;
		private Operation operation;
		private KeySize keySize;
		private int ivLength;
		private int keyLength;

		private CryptoMode(Algorithm algorithm, BlockMode blockMode, Operation operation, KeySize keySize, int ivLength, int keyLength){
			this.algorithm = algorithm;
			this.blockMode = blockMode;
			this.operation = operation;
			this.keySize = keySize;
			this.ivLength = ivLength;
			this.keyLength = keyLength;
		}

		public int getIvLength(){
			return ivLength;
		}

		public int getKeyLength(){
			return keyLength;
		}

		/**
		 * Packs the codes in the fixed order algorithm, block mode, operation, key size, so
		 * AES_CBC_ENC_128 gives 0x01, 0x02, 0x01, 0x03.
		 */
		public byte[] toBytes(){
			return new byte[]{algorithm.getValue(), blockMode.getValue(), operation.getValue(), keySize.getValue()};
		}
	}

	/**
	 * Wait times in milliseconds: initTimeout for init, dataTimeout for each chunk, and
	 * controlTimeout for end and abort; all three are set to 15000.
	 */
	private int initTimeout;
	private int dataTimeout;
	private int controlTimeout;

	private int bytesSent;
	private final int fileSize;
	/**
	 * Stays zero until the init reply sets it; after that it limits each source read and the
	 * longest chunk reply accepted.
	 */
	private int chunkSize;

	private final InputStream source;
	private CommandDispatcher connection;
	private MainDispatcher session;

	private final byte[] key;
	private final byte[] iv;

	private CryptoMode mode;
	private FileOutputStream output;

	/**
	 * Set by abort and cleared by start, so a chunk already in flight is still answered and
	 * written before the abort message goes out.
	 */
	private boolean aborting;

	public FileCryptoTask(CommandDispatcher connection, MainDispatcher session, int fileSize, InputStream source, FileOutputStream output, CryptoMode mode, byte[] key, byte[] iv){
		initTimeout = 15000;
		dataTimeout = 15000;
		controlTimeout = 15000;
		bytesSent = 0;
		chunkSize = 0;

		this.fileSize = fileSize;
		this.source = source;
		this.key = key;
		this.iv = iv;
		this.connection = connection;
		this.session = session;
		this.output = output;
		this.mode = mode;
	}

	private void handleInit(SdaMessage resp){
		try{
			CommandChecks.checkHeader(resp, "SDA(Init)");
			CommandChecks.expectStatus(resp, Command.SCMD_SUCCESS);
			// The 4, 4 bounds match the single int read next, which ByteBuffer decodes big-endian:
			// 00 00 08 00 gives 2048.
			CommandChecks.expectBytes(resp, 4, 4);
		} catch (Exception e) {
			setError(e);
			return;
		}

		chunkSize = ByteBuffer.wrap(resp.getData()).getInt();

		// A larger size would make source.read overrun buf, so 2049 stops the task with an error
		// while 2048 passes.
		if (chunkSize > MAX_CHUNK_SIZE) {
			setError("Received an invalid chunk size. Must be < to "+MAX_CHUNK_SIZE);
			return;
		}
		continueTransfer();
	}

	private void continueTransfer(){
		SdaMessage chunk;
		byte[] buf = new byte[MAX_CHUNK_SIZE];
		int n, individualTimeout;

		try {
			if (!aborting) {
				// A short read, such as 500 of 2048 bytes, sends a 500-byte chunk, because
				// copyOfRange trims to n.
				n = source.read(buf, 0, chunkSize);

				// n is -1 at end of stream; the output is closed here, before the end message,
				// because handleEnd never closes it.
				if (n <= 0) {
					output.close();
					CommandChecks.exchange(SdaMessage.end(), resp -> {
                        handleEnd(resp);
                    }, connection,session,controlTimeout, TimeUnit.MILLISECONDS);
					return;
				}
				else {
					individualTimeout = dataTimeout;
					chunk = SdaMessage.chunk(Arrays.copyOfRange(buf, 0, n));
					CommandChecks.exchange(chunk, resp -> {
                        handleChunk(resp);
                    }, connection,session, individualTimeout, TimeUnit.MILLISECONDS);
					bytesSent += n;
				}
			} else {
				// Replaces the next chunk once abort has been called; nothing more is read from
				// the source.
				CommandChecks.exchange(SdaMessage.abort(), resp -> {
                    handleAbort(resp);
                }, connection,session, controlTimeout, TimeUnit.MILLISECONDS);
			}
		} catch (IOException e) {
			// A failed read or send ends the task, and the output file is closed first.
			closeOutput();
			setError(e);
		}
	}

	private void closeOutput(){
		try {
			output.close();
		} catch (IOException e) {
			// The task already ends with an error or an abort.
		}
	}

	private void handleChunk(SdaMessage resp){
		try {
			CommandChecks.checkHeader(resp, "SDA(Chunk)");
			CommandChecks.expectStatus(resp, Command.SCMD_SUCCESS);
			// The reply must hold 1 to chunkSize bytes, and its data, not the chunk that was sent,
			// is what goes into the output file.
			CommandChecks.expectBytes(resp, 1, chunkSize);
			output.write(resp.getData());
		} catch (Exception e) {
			closeOutput();
			setError(e);
			return;
		}

		// Progress is source bytes sent over fileSize, so 2048 of 8192 gives 0.25.
		setProgress((double) bytesSent / (double) fileSize);
		// Calling continueTransfer only from here keeps the exchanges sequential: the next chunk
		// is read after this reply is written.
		continueTransfer();
	}

	private void handleAbort(SdaMessage resp){
		try {
			CommandChecks.checkHeader(resp, "SDA(Abort)");
			CommandChecks.expectStatus(resp, Command.SCMD_SUCCESS);
			CommandChecks.expectBytes(resp, 0, 0);
		} catch (Exception e) {
			closeOutput();
			setError(e);
			return;
		}
		// A successful abort still ends as an error named Aborted, with progress set to 1.
		closeOutput();
		setError(new Exception("Aborted"));
		setProgress(1);
	}

	private void handleEnd(SdaMessage resp){
		try {
			CommandChecks.checkHeader(resp, "SDA(End)");
			CommandChecks.expectStatus(resp, Command.SCMD_SUCCESS);
			CommandChecks.expectBytes(resp, 0, 0);
		} catch (Exception e) {
			setError(e);
			return;
		}
		// The result is the declared fileSize, not a count of bytes written.
		setResult(fileSize);
		setProgress(1);
	}

	@Override
	public void abort() {
		// Only raises the flag; the abort message is sent from continueTransfer.
		aborting = true;
	}

	@Override
	public void start() {
		try {
			// Clearing the flag here discards any abort() made before start.
			aborting = false;
			CommandChecks.exchange(SdaMessage.init(mode, key, iv), resp -> {
                handleInit(resp);
            }, connection,session,initTimeout, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			setError(e);
		}
	}
}
