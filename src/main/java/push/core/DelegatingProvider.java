/*
 * Implements DataProvider by passing each lookup, by key or for the default item, to the wrapped
 * provider and returning its DataItem unchanged.
 */
package push.core;

import model.DataItem;
import provider.DataProvider;

public final class DelegatingProvider implements DataProvider {
  public final DataProvider delegate;

  public DelegatingProvider(DataProvider delegate) {
    this.delegate = delegate;
  }

  @Override
  public final DataItem get(String str) {
    return this.delegate.get(str);
  }

  @Override
  public final DataItem getDefault() {
    return this.delegate.getDefault();
  }
}
