/*
 * Empty marker type; ClientInfoSupplier casts its supplied value to it.
 */
package app.flags;

public interface ClientInfo {
}
