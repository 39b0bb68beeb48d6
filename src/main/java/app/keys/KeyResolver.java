/*
 * Maps a context object to the string value placed in a KeyEntry.
 */
package app.keys;

public interface KeyResolver {

    String resolve(Object context);
}
