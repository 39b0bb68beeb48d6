/*
 * Builds a new object on each call to get, choosing by kind: a ChunkExtractor for 0, a ChunkSource
 * for 1 and a ContextHelper for any other value.
 */
package app.splitinstall;

import android.content.Context;

import common.ContextHelper;
import core.BinderHolder;
import core.Provider2;
import core.ServiceConnector;

public final class ProviderFactory implements Provider2 {

  public final Provider2 dependency;
  public final int kind;

  public ProviderFactory(Provider2 dependency, int kind) {
    this.kind = kind;
    this.dependency = dependency;
  }

  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        {
          // Here the provider itself, not its value, is handed to ServiceConnector.lazy, so
          // dependency.get is not called in this branch.
          BinderHolder holder = ServiceConnector.lazy(dependency);
          return new ChunkExtractor(holder);
        }
      case 1:
        {
          Object value = dependency.get();
          return new ChunkSource((ImageReader) value);
        }
      default:
        Object contextObject = dependency.get();
        return new ContextHelper((Context) contextObject);
    }
  }
}
