/*
 * Immutable pair of an error code and its message, for subclasses to extend.
 */
package app.splitinstall;

public abstract class ErrorDetails {

  public final int errorCode;
  public final String message;

  public ErrorDetails(int errorCode, String message) {
    this.errorCode = errorCode;
    this.message = message;
  }
}
