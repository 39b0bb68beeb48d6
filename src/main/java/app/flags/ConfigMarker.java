/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package app.flags;

public interface ConfigMarker {

}
