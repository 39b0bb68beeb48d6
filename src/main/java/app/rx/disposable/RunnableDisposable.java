/*
 * Wraps a Runnable in a RunnableReference and prints its state for debugging.
 */
package app.rx.disposable;

import app.ui.StringUtils;

public final class RunnableDisposable extends RunnableReference{
    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(final Runnable runnable){
        super(runnable);
    }

    @Override
    public final String toString(){
        final StringBuilder builder = StringUtils.newBuilder("RunnableDisposable(disposed=");
        // disposed=true is printed when the held reference has become null; otherwise the runnable
        // itself is printed.
        builder.append(this.get() == null).append(", ").append((Object)this.get()).append(")");
        return builder.toString();
    }
}
