/*
 * Produces a log prefix for one of three image operations: the type given at construction picks
 * the label, and the source's primary value, cast to String, is passed with that label to f.q.
 * invoke returns the same prefix for every type.
 */
package app.richpush;

import app.storage.DataStore;

import support.f;
import support.g_2;

public final class ImageLogger extends g_2 implements vf.a_2 {
  public final DataStore source;

  public final int type;

  public ImageLogger(DataStore dataStore, int i) {
    super(0);
    this.type = i;
    this.source = dataStore;
  }

  @Override
  public final Object invoke() {
    switch (this.type) {
      case 0:
        return getLogMessage();
      case 1:
        return getLogMessage();
      default:
        return getLogMessage();
    }
  }

  public final String getLogMessage() {
    switch (this.type) {
      case 0:
        return f.q((String) this.source.primary, " getImageFromUrl() : ");
      case 1:
        return f.q((String) this.source.primary, " isImageExist() : ");
      default:
        return f.q((String) this.source.primary, " saveImage() : ");
    }
  }
}
