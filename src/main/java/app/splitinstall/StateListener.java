/*
 * Callback interface that receives state updates as an untyped object.
 */
package app.splitinstall;

public interface StateListener {
  void onStateUpdate(Object obj);
}
