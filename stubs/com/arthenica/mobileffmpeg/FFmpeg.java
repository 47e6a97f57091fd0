// Stand-in for mobile-ffmpeg's FFmpeg class: no registry serves the library; this hands the same
// arguments on to Debian's ffmpeg program (system property "ffmpeg.path", else "ffmpeg" on PATH).
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    /** Return code reported when the program cannot be started or waiting for it fails. */
    private static final int RETURN_CODE_FAILURE = 1;
    /** How long cancel waits for a killed process to be gone. */
    private static final long CANCEL_WAIT_MILLIS = 2000;

    private static final AtomicLong NEXT_ID = new AtomicLong(3000);
    private static final Map<Long, Execution> RUNNING = new ConcurrentHashMap<Long, Execution>();

    private FFmpeg() {
    }

    /**
     * Runs ffmpeg with the given arguments on a background thread and returns the new execution id
     * at once. The result reaches {@code callback} on the main thread; this method never throws
     * for a command that fails or a program that cannot start (those report a non-zero code).
     */
    public static long executeAsync(String[] arguments, final ExecuteCallback callback) {
        final Execution execution = new Execution(NEXT_ID.getAndIncrement());
        final String[] args = arguments == null ? new String[0] : arguments.clone();
        RUNNING.put(execution.id, execution);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int returnCode = execution.run(args);
                deliver(execution, returnCode, callback);
            }
        }, "mobile-ffmpeg-" + execution.id);
        worker.setDaemon(true);
        worker.start();
        return execution.id;
    }

    /**
     * Kills the given execution and waits for it to end; its callback then receives
     * {@link Config#RETURN_CODE_CANCEL}. Unknown or finished ids are ignored.
     */
    public static void cancel(long executionId) {
        Execution execution = RUNNING.get(executionId);
        if (execution != null) {
            execution.cancel();
        }
    }

    static List<String> command(String[] arguments) {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("ffmpeg.path", "ffmpeg"));
        // Non-interactive, no "\r" status lines on stderr, machine-readable progress on stdout.
        command.addAll(Arrays.asList("-nostdin", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        return command;
    }

    private static void deliver(final Execution execution, final int returnCode, final ExecuteCallback callback) {
        final String output = execution.output.toString();
        Runnable result = new Runnable() {
            @Override
            public void run() {
                // Set here, on the main thread, so the callback's printLastCommandOutput shows this run.
                Config.setLastCommandOutput(output);
                if (callback != null) {
                    callback.apply(execution.id, returnCode);
                }
            }
        };
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            new Handler(mainLooper).post(result);
        } else {
            result.run();
        }
    }

    /** One run of the ffmpeg program. */
    private static final class Execution {
        final long id;
        final StringBuffer output = new StringBuffer();
        private Process process;    // guarded by this
        private boolean cancelled;  // guarded by this
        private boolean finished;   // guarded by this

        Execution(long id) {
            this.id = id;
        }

        /** Runs the program to its end and returns the return code; never throws. */
        int run(String[] arguments) {
            final Process started;
            try {
                ProcessBuilder builder = new ProcessBuilder(command(arguments));
                synchronized (this) {
                    if (cancelled) {
                        return finish(Config.RETURN_CODE_CANCEL);
                    }
                    started = builder.start();
                    process = started;
                }
            } catch (IOException | RuntimeException e) {
                logLine("Could not start ffmpeg: " + e);
                return finish(RETURN_CODE_FAILURE);
            }
            try {
                started.getOutputStream().close(); // stdin is not used (-nostdin)
            } catch (IOException ignored) {
                // nothing to close
            }
            Thread stderrReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    readLog(started.getErrorStream());
                }
            }, "mobile-ffmpeg-log-" + id);
            stderrReader.setDaemon(true);
            stderrReader.start();
            readProgress(started.getInputStream());
            try {
                int exitCode = started.waitFor();
                stderrReader.join();
                return finish(exitCode);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                started.destroyForcibly();
                return finish(RETURN_CODE_FAILURE);
            }
        }

        void cancel() {
            final Process running;
            synchronized (this) {
                if (finished) {
                    return;
                }
                cancelled = true;
                running = process;
            }
            if (running == null) {
                return; // run() sees the flag before starting the program
            }
            // Killed and waited for, so the caller may delete the partial output right after.
            running.destroyForcibly();
            try {
                running.waitFor(CANCEL_WAIT_MILLIS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private int finish(int returnCode) {
            RUNNING.remove(id);
            synchronized (this) {
                finished = true;
                return cancelled ? Config.RETURN_CODE_CANCEL : returnCode;
            }
        }

        private void logLine(String line) {
            output.append(line).append('\n');
            Config.log(new LogMessage(id, line));
        }

        private void readLog(InputStream stderr) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stderr, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    logLine(line);
                }
            } catch (IOException ignored) {
                // stream closed because the process was destroyed
            }
        }

        /** Parses ffmpeg's "-progress" blocks (key=value lines ending in "progress=..."). */
        private void readProgress(InputStream stdout) {
            int frame = 0;
            long timeMicros = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stdout, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) {
                        continue;
                    }
                    String key = line.substring(0, eq).trim();
                    String value = line.substring(eq + 1).trim();
                    if (key.equals("frame")) {
                        frame = (int) Math.min(Integer.MAX_VALUE, parse(value, frame));
                    } else if (key.equals("out_time_us") || key.equals("out_time_ms")) {
                        // Despite its name, ffmpeg's out_time_ms is also in microseconds.
                        timeMicros = parse(value, timeMicros);
                    } else if (key.equals("progress")) {
                        int millis = (int) Math.max(0, Math.min(Integer.MAX_VALUE, timeMicros / 1000));
                        Config.statistics(new Statistics(frame, millis));
                    }
                }
            } catch (IOException ignored) {
                // stream closed because the process was destroyed
            }
        }

        private static long parse(String value, long fallback) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return fallback; // "N/A"
            }
        }
    }
}
