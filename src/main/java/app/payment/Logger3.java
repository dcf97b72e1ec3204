package app.payment;

/** A named logger with SLF4J-style "{}" placeholders (DelegatingLogger forwards to one). */
public interface Logger3 {

    String getTag();

    void logVerbose(String message);

    void logVerboseArg(String message, Object param);

    void logVerboseArgs(String message, Object param1, Object param2);

    void logInfo(String message);

    void logInfoArg(String message, Object param);

    void logInfoFormat(String message, Object param);

    void logInfoError(String message, Throwable throwable);

    void logWarn(String message);

    void logWarnArg(String message, Object param);

    void logWarnArgs(String message, Object param1, Object param2);

    void logWarnError(String message, Throwable throwable);

    void logError(String message);

    void logErrorArg(String message, Object param);
}
