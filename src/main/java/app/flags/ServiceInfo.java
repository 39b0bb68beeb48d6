/*
 * Empty marker type; ServiceInfoSupplier casts its supplied value to it.
 */
package app.flags;

public interface ServiceInfo {
}
