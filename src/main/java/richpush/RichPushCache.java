/*
 * Keeps two process-wide maps in insertion order, one keyed by id and one by tag, alongside a
 * single instance.
 */
package richpush;

import java.util.LinkedHashMap;

public final class RichPushCache {
  public static final LinkedHashMap entriesById = new LinkedHashMap();
  public static final LinkedHashMap entriesByTag = new LinkedHashMap();
  public static final RichPushCache INSTANCE = new RichPushCache();
}
