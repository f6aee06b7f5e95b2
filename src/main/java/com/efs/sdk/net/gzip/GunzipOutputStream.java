/*
 * Decompresses a gzip stream as it is written. wrap joins a pipe and hands the pipe's reading end
 * to a GunzipTask on a shared thread pool. It returns a stream whose writes go into the pipe's
 * writing end. The task inflates whatever arrives, copies it to the target stream, and closes both
 * when input ends. close must be called: it ends the pipe so the task sees end of input, then
 * blocks until the task finishes and reports its failure.
 */
package com.efs.sdk.net.gzip;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

/** Decompress gzipped bytes written to a delegate {@link OutputStream}. */
public final class GunzipOutputStream extends FilterOutputStream {
  /**
   * Cached pool, so each open stream gets its own reading thread; piped streams can deadlock if
   * read and written on one thread.
   */
  private static final ExecutorService executor = Executors.newCachedThreadPool();

  /**
   * Returns an {@code OutputStream} that accepts gzip-compressed bytes and sends the
   * uncompressed bytes to {@code uncompressedStream}.
   */
  public static GunzipOutputStream wrap(OutputStream uncompressedStream) throws IOException {
    PipedInputStream in = new PipedInputStream();
    PipedOutputStream out = new PipedOutputStream(in);

    Future<Void> task = executor.submit(new GunzipTask(in, uncompressedStream));
    return new GunzipOutputStream(out, task);
  }

  private final Future<Void> task;

  private GunzipOutputStream(OutputStream delegate, Future<Void> task) {
    super(delegate);
    this.task = task;
  }

  @Override
  public void close() throws IOException {
    boolean success = false;
    try {
      super.close();
      success = true;
    } finally {
      try {
        awaitResult(task);
      } catch (IOException e) {
        // A task failure is rethrown only if closing the pipe succeeded, so an exception already
        // thrown by super.close is not replaced.
        if (success) {
          throw e;
        }
      }
    }
  }

  private static <T> T awaitResult(Future<T> future) throws IOException {
    while (true) {
      try {
        return future.get();
      } catch (InterruptedException ignore) {
        // keep waiting until the task has finished
      } catch (ExecutionException e) {
        // Unwraps the task's failure so callers see the original IOException, Error or
        // RuntimeException; any other cause is wrapped in a RuntimeException.
        Throwable cause = e.getCause();
        ExceptionUtil.propagateIfInstanceOf(cause, IOException.class);
        ExceptionUtil.propagateIfInstanceOf(cause, Error.class);
        ExceptionUtil.propagateIfInstanceOf(cause, RuntimeException.class);
        throw new RuntimeException(cause);
      }
    }
  }

  static final class GunzipTask implements Callable<Void> {
    private final InputStream input;
    private final OutputStream output;

    public GunzipTask(InputStream input, OutputStream output) {
      this.input = input;
      this.output = output;
    }

    private Void decompressInto() throws IOException {
      GZIPInputStream in = new GZIPInputStream(input);
      try {
        StreamUtil.copy(in, output, new byte[1024]);
      } finally {
        in.close();
        output.close();
      }
      return null;
    }

    @Override
    public Void call() throws IOException {
      return decompressInto();
    }
  }
}
