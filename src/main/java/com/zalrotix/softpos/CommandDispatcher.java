package com.zalrotix.softpos;

import app.payment.Logger3;
import app.payment.LoggerFactory2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

/**
 * Routes incoming messages to listeners and builds a typed command from each frame's command value
 * through the registered factories. Only the listener list is guarded, by its own monitor.
 */
public class CommandDispatcher
{
  private static final Logger3 LOG = LoggerFactory2.getLogger(CommandDispatcher.class);

  private final HashMap<Integer, CommandFactory> factories = new HashMap<>();

  private final List<CommandListener> listeners = new LinkedList<>();

  /**
   * Returns null when no factory is registered for the frame's command value.
   */
  private Command createCommand(CommandFrame frame)
  {
    CommandFactory factory = factories.get(frame.getCode());
    if (factory == null)
    {
      return null;
    }
    else
    {
      return factory.create(frame);
    }
  }

  private void addListener(CommandListener listener)
  {
    LOG.logWarnArg("Added listener for cls: {}", listener.getType().getName());

    synchronized (listeners)
    {
      listeners.add(listener);
    }
  }

  /**
   * A one-shot listener is removed right after its first delivery, so it fires at most once.
   */
  private void notifyListener(CommandListener listener, Object command)
  {
    listener.deliver(command);

    if (listener.hasTimeout())
    {
      removeListener(listener);
    }
  }

  /**
   * Waits for a specified command or message.
   * A temporary listener is registered and the calling thread blocks until that listener
   * delivers a result.
   *
   * @param cls the class of the command
   * @param <T> the command type
   * @return the delivered object, or null if nothing was delivered
   */
  public <T> T waitFor(Class<T> cls, int timeout, TimeUnit unit)
  {
    // dispatch only ever delivers a Message, a Command or null, so any other class could never be
    // matched.
    boolean validClass =
        Command.class.isAssignableFrom(cls) || Message.class.isAssignableFrom(cls);
    if (!validClass)
    {
      throw new IllegalArgumentException("Invalid class for waitFor()");
    }
    // Filled by notifyWaiter, with null on expiry or cancellation. It stays empty on interruption.
    // In all three cases the method returns null.
    List<Object> results = new ArrayList<>(1);
    CommandListener listener = new CommandListener(cls, cmd -> notifyWaiter(results, cmd),
        unit.toNanos(timeout));

    addListener(listener);

    try
    {
      synchronized (results)
      {
        while (results.isEmpty())
        {
          results.wait();
        }
      }
    }
    catch (InterruptedException ignored)
    {
      Thread.currentThread().interrupt();
    }
    finally
    {
      // Runs on every exit path. If the one-shot listener has already removed itself, removing it
      // again leaves the list unchanged.
      removeListener(listener);
    }

    if (results.size() > 0)
    {
      //noinspection unchecked
      return (T) results.get(0);
    }
    return null;
  }

  /**
   * Wake up all the waiting listeners , that are marked as one-shot
   */
  public void cancelListeners()
  {
    synchronized (listeners)
    {
      // Delivers from a copy, so a callback that adds or removes listeners on this thread does not
      // disturb the loop.
      List<CommandListener> list = new ArrayList<>(listeners);
      for (CommandListener listener : list)
      {
        if (listener.hasTimeout())
        {
          listener.deliver(null);
        }
      }
      // Listeners that are not one-shot are dropped without being notified.
      listeners.clear();
    }
  }

  /**
   * Each command value can have only one factory. A second registration throws instead of
   * replacing the first.
   */
  public void registerFactory(int value, CommandFactory factory)
  {
    if (factories.containsKey(value))
    {
      throw new IllegalArgumentException("A command with this value is already registered.");
    }

    factories.put(value, factory);
  }

  public <T extends Command> void addListener(Class<T> cls, ValueReceiver<T> callback,
      int timeout, TimeUnit unit)
  {
    addListener(new CommandListener(cls, callback, unit.toNanos(timeout)));
  }

  /**
   * Matches the callback by identity and removes only the first listener that holds it.
   */
  public void removeListener(ValueReceiver callback)
  {
    synchronized (listeners)
    {
      for (ListIterator<CommandListener> itr = listeners.listIterator(); itr.hasNext();)
      {
        CommandListener listener = itr.next();
        if (listener.getCallback() == callback)
        {
          itr.remove();
          break;
        }
      }
    }
  }

  private void removeListener(CommandListener listener)
  {
    LOG.logWarnArg("Removed listener for cls: {}", listener.getType().getName());
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }

  /**
   * A null command still wakes the waiter, which then returns null.
   */
  private static void notifyWaiter(List<Object> receiver, Object cmd)
  {
    synchronized (receiver)
    {
      receiver.add(cmd);

      receiver.notify();
    }
  }

  public <T extends Command> void addListener(Class<T> cls, ValueReceiver<T> callback)
  {
    addListener(cls, callback, 0, TimeUnit.MILLISECONDS);
  }

  public <T extends Message> void addMessageListener(Class<T> cls, ValueReceiver<T> callback) {
    addMessageListener(cls, callback, 0, TimeUnit.MILLISECONDS);
  }

  public <T extends Message> void addMessageListener(Class<T> cls, ValueReceiver<T> callback,
                                              int timeout, TimeUnit unit) {
    addListener(new CommandListener(cls, callback, unit.toNanos(timeout)));
  }

  /**
   * Returns false only when a non-null message reached no listener. A null message still notifies
   * expired listeners and returns true.
   */
  public boolean dispatch(Message msg)
  {
    CommandFrame frame = msg != null ? msg.getFrame() : null;

    Command cmd = null;
    if (frame != null)
    {
      CommandFactory factory = factories.get(frame.getCode());
      if (factory != null)
      {
        cmd = factory.create(frame);
      }
    }

    if (cmd != null)
    {
      msg.setCommand(cmd);
    }

    if (frame != null && cmd == null)
    {
      // received a command that this program doesn't recognize, ignore it
      LOG.logErrorArg("Received a command without matching class: {}, ignoring.",
          Integer.toHexString(frame.getCode()));
    }

    // Snapshot taken under the lock, so callbacks may add or remove listeners while they are being
    // notified.
    List<CommandListener> listenersCopy;
    synchronized (listeners)
    {
      listenersCopy = new ArrayList<>(listeners);
    }

    boolean handled = false;
    for (CommandListener listener : listenersCopy)
    {
      // An expired listener gets null instead of the message and is not counted as handling it.
      if (listener.isExpired())
      {
        notifyListener(listener, null);
        continue;
      }

      // The message is matched before the command, so a listener that matches both receives only
      // the message.
      if (listener.isOfType(msg))
      {
        notifyListener(listener, msg);
      }
      else if (listener.isOfType(cmd))
      {
        notifyListener(listener, cmd);
      }
      else
      {
        continue;
      }

      handled = true;
    }

    if (msg != null && !handled)
    {
      LOG.logErrorArg("The received frame has not been used: {}", msg);
      return false;
    }

    return true;
  }
}
