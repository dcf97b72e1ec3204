package com.zalrotix.softpos;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.zalrotix.administrative.commands.DispatcherUtil;
import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ui.ClassResolver;

/**
 * Process-wide holder that starts MainDispatcher once and registers the command factories on it.
 */
public class DispatcherManager {

    private static final String TAG = "loaicen";

    private static final boolean debug = false;
    public static String getTag() {
        return TAG;
    }

    private static int seedA = 1;
    private static int seedB;

    private static DispatcherManager instance;

    public MainDispatcher dispatcher;

    private DispatcherManager() {
    }

    /**
     * Created lazily on the first call. The context is used only by that first call.
     */
    public static DispatcherManager getInstance(Context context) {
        if (instance == null) {
            instance = new DispatcherManager();
            instance.initialize(context);
        }

        return instance;
    }

    /**
     * Drops the message when the dispatcher is gone, for example after stop().
     */
    private void forwardToDispatcher(Message msg) {
        MainDispatcher current = dispatcher;
        if (current == null) {
            return;
        }

        current.getDispatcher().dispatch(msg);
    }

    /**
     * Assets are copied before the settings file is opened. The service must be running before the
     * handler is set and commands are registered.
     */
    private void initialize(Context context) {

        if (dispatcher != null) {
            throw new IllegalStateException("Main Dispatcher already running.. ");
        }

        copyAssets(context);

        // If opening the settings fails, the store stays null and MainDispatcher is built with
        // null.
        SettingsStore settingsStore = null;

        try {

            String settingsFileName = context.getFilesDir().getPath() + File.separator + "settings";
            SettingsFile settingsFile = new SettingsFile(settingsFileName);
            settingsStore = new SettingsStore(settingsFile, settingsFile, new DefaultSettingsProvider());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        dispatcher = new MainDispatcher(settingsStore, 1);
        dispatcher.configure(true);

        // Uses directExecutor, so these callbacks run on the thread that triggers each state
        // change.
        dispatcher.addListener(new Service.Listener() {
            @Override
            public void failed(Service.State from, Throwable failure) {
                super.failed(from, failure);
                Log.i(TAG, "MainDispatcher failed.. State = " + from + "\n" +
                        failure.getMessage());
            }

            @Override
            public void running() {
                super.running();
                Log.i(TAG, "MainDispatcher is now running. ");
            }

            @Override
            public void starting() {
                super.starting();
                Log.i(TAG, "Starting MainDispatcher.. ");
            }

            @Override
            public void stopping(Service.State from) {
                super.stopping(from);
                Log.i(TAG, "Stopping MainDispatcher.. ");
            }

            @Override
            public void terminated(Service.State from) {
                super.terminated(from);
                Log.i(TAG, "MainDispatcher is now terminated. ");
            }
        }, MoreExecutors.directExecutor());

        dispatcher.startAsync();
        // Blocks until the service is running. Guava throws IllegalStateException if the service
        // fails first.
        dispatcher.awaitRunning();
        dispatcher.setVerbose(false);
        dispatcher.setHandler(this::forwardToDispatcher);

        registerCommands();

    }

    /**
     * Copies the bundled "settings" assets into the app's files directory,
     * skipping files that already exist there.
     */
    private void copyAssets(Context context) {
        try {
            try {
                String settingsFileName = context.getFilesDir().getPath() + File.separator + "settings";
                File file = new File(settingsFileName);
                AssetManager assetManager = context.getAssets();
                // Lists the file names inside the "settings" asset folder. Subfolders are not
                // walked.
                String[] files = assetManager.list("settings");
                boolean isCreated;
                if (file.exists()) {
                    isCreated = true;
                } else {
                    // the counters select between the regular path and a guard that dereferences null
                    int step = seedA + 55;
                    seedB = step % 128;
                    isCreated = file.mkdirs();
                    if (step % 2 != 0) {
                        int guard = ((Object[]) null).length;
                    }
                }
                // Stops without copying when the target directory could not be created.
                if (!isCreated) {
                    return;
                }
                int step = seedB + 21;
                seedA = step % 128;
                if (step % 2 == 0) {
                    int guard = ((Object[]) null).length;
                }
                if (files == null) {
                    return;
                }
                int length = files.length;
                int i = 0;
                while (i < length) {
                    String name = files[i];
                    String path = "settings" + File.separator + name;
                    InputStream asset;
                    try {
                        asset = (InputStream) ((Class<?>) ClassResolver.resolveClass(
                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 4,
                                (char) (42799 - (byte) KeyEvent.getModifierMetaStateMask()),
                                TextUtils.getTrimmedLength(""))).getMethod("ˊ",
                                AssetManager.class, String.class).invoke(null, assetManager, path);
                    } catch (Throwable e) {
                        // Unwraps the reflective call's wrapper exception so callers see the
                        // underlying cause.
                        if (e.getCause() != null) {
                            throw e.getCause();
                        }
                        throw e;
                    }
                    try {
                        file = new File(settingsFileName, name);
                        // Files that already exist are left as they are, so a local copy is never
                        // overwritten.
                        if (!file.exists()) {
                            try (OutputStream out = new FileOutputStream(file)) {
                                byte[] bArr = new byte[1024];
                                while (true) {
                                    int read = asset.read(bArr, 0, 1024);
                                    if (read == -1) {
                                        break;
                                    }
                                    int writeStep = seedB + 27;
                                    seedA = writeStep % 128;
                                    if (writeStep % 2 == 0) {
                                        out.write(bArr, 1, read);
                                    } else {
                                        out.write(bArr, 0, read);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // Closes the asset on failure and attaches any close error as suppressed
                        // before rethrowing.
                        if (asset != null) {
                            try {
                                asset.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (asset != null) {
                        asset.close();
                    }
                    i++;
                    int nextStep = seedA + 33;
                    seedB = nextStep % 128;
                }
            } catch (IOException e2) {
                // An IOException is logged and ends the copy loop early. Other throwables are
                // rethrown unchecked through rethrow().
                Log.e(TAG, "Generate assets: " + e2.getMessage(), e2);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void onNativeLog(NativeLog message) {
        // Decodes the native bytes with the platform default charset.
        Log.i("[Northwind Native]", new String(message.getData()));
    }

    /**
     * Polls every 10 ms until the service is running. Interruption is logged and polling
     * continues, so this blocks indefinitely if the service never starts or has been stopped.
     */
    public MainDispatcher getDispatcher() {
        while (!this.isRunning()) {
            try {
                Log.i(TAG, "Wait dispatcher is ready");
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return dispatcher;
    }

    /**
     * Every register call throws if a command value is already taken, so this can run only once
     * per dispatcher.
     */
    public void registerCommands() {
        StandardCommandRegistrar.registerAll(dispatcher.getDispatcher());
        DispatcherUtil.registerAdministrativeCommands(dispatcher.getDispatcher());
        CommandRegistry.register(dispatcher.getDispatcher());
        ExtendedCommandRegistrar.registerAll(dispatcher.getDispatcher());
    }

    public boolean isRunning() {
        // Reads the field once, so the null check and the call see the same object.
        AbstractExecutionThreadService service = dispatcher;
        return service != null && service.isRunning();
    }

    /**
     * Clears the dispatcher but keeps the singleton, so getInstance() does not start a new one.
     */
    public void stop() {
        if (isRunning()) {
            Log.i(TAG, "Stopping MainDispatcher.. ");
            dispatcher.stopAsync();
            dispatcher.awaitTerminated();
            dispatcher = null;
            Log.i(TAG, "MainDispatcher Stopped.. ");
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
