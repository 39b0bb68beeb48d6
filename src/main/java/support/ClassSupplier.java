/*
 * Single-method interface for anything that can report a Class.
 */
package support;

public interface ClassSupplier {
    Class getType();
}
