/*
 * Adds no members to Intrinsics; it gives sequence classes a shared abstract supertype.
 */
package app.rx.sequence;

import support.Intrinsics;

public abstract class BaseDisposable extends Intrinsics{

}
