/*
 * Starts a command from a CommandBuilder as a process and hands its output to a LogWriterThread.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import java.io.IOException;

/**
 * Description: 执行器 <br/>
 */

final class ProcessRunner {
    private static final Logger logger;
    public static Process exec(@NonNull CommandBuilder commandBuilder){
        Process process = null;
        try {
            // The command is logged at error level before it runs.
            logger.error(commandBuilder.toString());
            // Runtime.exec(String) splits the string on whitespace without shell quoting. An
            // IOException yields null, which callers must check.
            process = Runtime.getRuntime().exec(commandBuilder.toString());
            return process;
        } catch (IOException e) {
            logger.errorWithStack(e);
            return  null;
        }
    }

    public static void startWriter(@NonNull Process process, @NonNull String filePath, @NonNull LogWriterThread.OnFinishedListener listener) {
        (new LogWriterThread(process, filePath, listener)).start();
    }

    static {
        logger = Logger.forClass(ProcessRunner.class);
    }
}
