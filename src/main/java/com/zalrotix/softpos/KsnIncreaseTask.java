package com.zalrotix.softpos;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Request to increase KSN.
 */
public class KsnIncreaseTask extends AsyncOperation<Void>
{
  private CommandDispatcher dispatcher;

  private MainDispatcher device;

  private Ksn ksn;

  public KsnIncreaseTask(CommandDispatcher dispatcher, MainDispatcher device, Ksn ksn)
  {
    this.dispatcher = dispatcher;
    this.device = device;
    this.ksn = ksn;
  }

  /**
   * A failure in any of the three checks fails the task. It completes, with null, only when all
   * three pass.
   */
  private void handleResponse(CryptoCommand response)
  {
    try
    {
      CommandChecks.checkNotTimedOut(response, "Crypto Increment KSN(End)");
      CommandChecks.checkSubCommand(response, Command.SCMD_SUCCESS);
      CommandChecks.checkDataSize(response, 0, 0);
    }
    catch (Exception e)
    {
      setError(e);
      return;
    }

    setResult(null);
  }

  @Override
  public void start()
  {
    try
    {
      // The reply has 10 seconds to arrive. An IOException while sending fails the task at once.
      CommandChecks.sendWithCallback(
          CryptoCommand.increaseKsn(ksn),
          this::handleResponse,
          dispatcher,
          device,
          10000,
          TimeUnit.MILLISECONDS
      );
    }
    catch (IOException e)
    {
      setError(e);
    }
  }
}
