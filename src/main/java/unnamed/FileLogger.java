package unnamed;

import com.orhanobut.logger.Logger;

/**
 * Log lines about file work (download folders) into the app log.
 */
public class FileLogger {

    /**
     * Writes at debug level through Logger, so its log settings apply.
     */
    public static void log(String message) {
        Logger.d(message);
    }
}
