/*
 * Forwards a LoadResult in one of two ways chosen by kind. Kind 0 hands it to the ResultSink in
 * target. Any other kind treats target as a key and fans the result out to each consumer
 * registered under that key in LoadWorker.pendingCallbacks. accept casts its argument to
 * LoadResult, so any other type throws ClassCastException.
 */
package app.dispatch3;

import java.util.ArrayList;

import callback.ValueConsumer;
import collection.SimpleMap;
import flags.ResultSink;

public final class ResultCallback implements ValueConsumer
{
    public final int kind;
    public final Object target;

    public ResultCallback(Object object, int kind)
    {
        this.kind   = kind;
        this.target = object;
    }

    public final void deliver(LoadResult result)
    {
        switch (kind)
        {
            case 0:
            {
                // Substitute an error result when none was given.
                if (result == null)
                {
                    result = new LoadResult(-3);
                }

                ((ResultSink) target).onResult(result);
                return;
            }

            default:
            {
                ArrayList callbacks = null;

                // The list is looked up and removed under LoadWorker.lock, so each pending list is
                // delivered at most once; a later delivery for the same key finds nothing and
                // returns.
                synchronized (LoadWorker.lock)
                {
                    SimpleMap ongoingRequests = LoadWorker.pendingCallbacks;
                    callbacks = (java.util.ArrayList)ongoingRequests.getOrDefault(((java.lang.String)target), null);
                    if (callbacks == null) return;
                    ongoingRequests.remove(((java.lang.String)target));
                }

                // Callbacks run after the lock is released, in registration order, and each one
                // receives the same result object.
                for (int i = 0; i < callbacks.size(); ++i)
                {
                    ((ValueConsumer)(callbacks.get(i))).accept(result);
                }
            }
        }
    }

    @Override
    public final void accept(java.lang.Object obj)
    {
        deliver((LoadResult)obj);
    }
}
