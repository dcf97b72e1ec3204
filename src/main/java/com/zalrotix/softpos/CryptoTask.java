package com.zalrotix.softpos;

import com.zalrotix.administrative.pci.utils.PrivateAlgo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Ciphers or unciphers data in steps: INIT, then a CHUNK for each full chunk while more than
 * chunkSize remains, then END with the remainder. The responses are concatenated into the result.
 */
public class CryptoTask extends AsyncOperation<byte[]> {
  private static final int MAX_CHUNK_SIZE = 2048;
  private CryptoCommand.Mode mode;
  private PrivateAlgo algorithm;
  private CryptoParams params;
  private byte[] data;
  private CommandDispatcher connection;
  private MainDispatcher device;
  private ByteBuffer resultBuffer;

  //Timeouts in ms
  private int startTimeout = 1500;
  private int chunkTimeout = 1500;
  private int endTimeout = 1500;

  private int chunkSize = 0;
  private int lastChunkLength = 0;
  private int offset;
  private boolean cancelled;

  /**
   * Creating a crypto command chunk-sending executor
   */
  public CryptoTask(CommandDispatcher connection,
                    MainDispatcher channel,
                    CryptoCommand.Mode mode,
                    PrivateAlgo algorithm,
                    CryptoParams params,
                    byte[] data) throws IOException {

    // Only the cipher and uncipher modes are accepted. Any other mode fails at construction.
    if (mode == CryptoCommand.Mode.MODE_CIPHER ||
        mode == CryptoCommand.Mode.MODE_UNCIPHER) {

      this.connection = connection;
      this.device = channel;
      this.mode = mode;
      this.algorithm = algorithm;
      this.params = params;
      this.data = data;

    }else{
      throw new IOException("Bad type for CryptoCipherUncipherExecutor, this" +
          " Should be Crypto.MODE.MODE_CIPHER or Crypto.MODE.MODE_UNCIPHER ");
    }

  }

  /**
   * Received response after INIT request.
   *
   * @param response the INIT response
   */
  private void onInitResponse(CryptoCommand response) {
    try {

      CommandChecks.checkNotTimedOut(response, "Crypto(Init)");
      CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
      CommandChecks.checkDataSize(response, 4, 4);

    } catch (Exception e) {

      setError(e);
      return;
    }

    // The chunk size comes as a 4-byte big-endian int. Values above 2048 end the task with an
    // error.
    this.chunkSize = ByteBuffer.wrap(response.getData()).getInt();
    if(this.chunkSize > MAX_CHUNK_SIZE) {
      setError(new IOException("Received an invalid chunk size. Must be < to 2048"));
      return;
    }

    offset = 0;
    // The result is sized to the input length, because every response must match the length of the
    // part that was sent.
    this.resultBuffer = ByteBuffer.allocate(this.data.length);
    sendNextChunk();

  }

  /**
   * Sending the next chunk to the device. If all user data is consumed, it sends the last chunk
   * to finish the operation. If the cancel is set it sends the abort request.
   */
  private void sendNextChunk() {
    try {

      if (this.cancelled) {
        //If the operation is cancelled send abort command
        CommandChecks.sendWithCallback(
            CryptoCommand.abort(),
            this::onAbortResponse,
            this.connection,
            this.device,
            this.endTimeout, TimeUnit.MILLISECONDS);
        return;

      }

      int toSendLength = Math.min(this.chunkSize, this.data.length - offset);
      // Prepare byte array
      byte[] toSend = Arrays.copyOfRange(this.data, offset, offset + toSendLength);

      //Send chunk if the rest of all data is bigger then the chunk size
      if (toSendLength > 0 && this.data.length - offset > this.chunkSize) {

        // When the remainder equals chunkSize exactly, it goes as END rather than CHUNK. For
        // example, 5000 bytes with chunkSize 2048 go as CHUNK 2048, CHUNK 2048, END 904, while
        // 4096 goes as CHUNK 2048, END 2048.
        offset += toSendLength;
        CommandChecks.sendWithCallback(
            CryptoCommand.chunk(toSend),
            this::onChunkResponse,
            this.connection,
            this.device,
            this.chunkTimeout, TimeUnit.MILLISECONDS);

      }else{
        // The END response must be exactly this many bytes.
        this.lastChunkLength = toSend.length;
        offset += toSendLength;
        //Sending the end command
        CommandChecks.sendWithCallback(
            CryptoCommand.end(toSend),
            this::onEndResponse,
            this.connection,
            this.device,
            this.endTimeout, TimeUnit.MILLISECONDS);

      }

    } catch (IOException e){
      setError(e);
    }

  }

  /**
   * Received response after sending a chunk. Verifies the received chunk and stores it, then
   * sends the next chunk.
   *
   * @param response the chunk response
   */
  private void onChunkResponse(CryptoCommand response) {
    try {

      CommandChecks.checkNotTimedOut(response, "Crypto(Chunk)");
      CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
      // Every CHUNK sent is full size, so its response must be exactly chunkSize bytes.
      CommandChecks.checkDataSize(response, this.chunkSize, this.chunkSize);
      this.resultBuffer.put(response.getData());

    } catch (Exception e) {

      setError(e);
      return;
    }

    sendNextChunk();

  }

  /**
   * Received abort command success.
   * @param response the abort response
   */
  private void onAbortResponse(CryptoCommand response) {

    try {

      CommandChecks.checkNotTimedOut(response, "Crypto(Abort)");
      CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
      CommandChecks.checkDataSize(response, 0, 0);

    } catch (Exception e) {

      setError(e);
      return;
    }

    // Even a confirmed abort ends the task as an error, so callers see that no result was
    // produced.
    setError(new Exception("Aborted"));

  }

  /**
   * Received response after sending the last chunk. Verifies the received chunk, stores it and
   * finishes the operation.
   *
   * @param response the end response
   */
  private void onEndResponse(CryptoCommand response) {
    try {

      CommandChecks.checkNotTimedOut(response, "Crypto(End)");
      CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
      CommandChecks.checkDataSize(response, this.lastChunkLength, this.lastChunkLength);

    } catch (Exception e) {

      setError(e);
      return;
    }

    // setResult receives the whole backing array, which is data.length bytes.
    this.resultBuffer.put(response.getData());

    // Send result
    setResult(this.resultBuffer.array());

  }

  @Override
  public void cancel() {
    // Only sets a flag, and unlike the base class it keeps the error callback. The abort is sent
    // at the next chunk boundary.
    this.cancelled = true;
  }

  @Override
  public void start() {
    try {
      // Cleared so that a restarted task is not aborted at once.
      this.cancelled = false;
      CommandChecks.sendWithCallback(
          CryptoCommand.init(
              this.algorithm,
              this.mode,
              this.params,
              this.data.length),
          this::onInitResponse,
          this.connection,
              this.device,
          this.startTimeout, TimeUnit.MILLISECONDS);
    } catch(IOException e) {
      setError(e);
    }
  }

}
