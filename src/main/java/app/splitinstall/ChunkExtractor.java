/*
 * Opens one chunk of a pack slice as an InputStream by asking the split-install service for a file
 * descriptor and waiting on the result. Every failure surfaces as an ExtractionException tagged
 * with the session id: a bad descriptor, a failed future or an interruption.
 */
package app.splitinstall;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import core.BinderHolder;
import core.ServiceConnector;
import tasks.PendingFuture;

public final class ChunkExtractor {

  public final BinderHolder serviceProvider;

  public ChunkExtractor(BinderHolder serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public final InputStream openChunk(int sessionId, String packName, String sliceName, int chunkId) {
    // The holder must be a ServiceConnector whose value is a SplitServiceImpl, or these casts
    // throw ClassCastException before any future exists.
    PendingFuture pendingFuture =
        ((SplitServiceImpl) ((ServiceConnector) serviceProvider).get())
            .openChunkDescriptor(sessionId, packName, sliceName, chunkId);
    try {
      ParcelFileDescriptor parcelFileDescriptor =
          (ParcelFileDescriptor) com.bumptech.glide.c_2.c(pendingFuture);
      // A descriptor whose underlying FileDescriptor is null is treated the same as no descriptor
      // at all.
      if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
        throw new ExtractionException(
            String.format(
                "Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber"
                    + " %s",
                Integer.valueOf(sessionId), packName, sliceName, Integer.valueOf(chunkId)),
            sessionId);
      }
      // The AutoCloseInputStream closes the descriptor when the stream is closed, so the caller
      // owns closing the returned stream.
      return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
    } catch (ExecutionException e) {
      throw new ExtractionException(
          String.format(
              "Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s",
              Integer.valueOf(sessionId), packName, sliceName, Integer.valueOf(chunkId)),
          e,
          sessionId);
    } catch (InterruptedException e2) {
      throw new ExtractionException(
          "Extractor was interrupted while waiting for chunk file.", e2, sessionId);
    }
  }
}
