/*
 * Records suppressed throwables in a ReferenceRegistry map keyed by weak references to the primary
 * throwable, rather than attaching them with addSuppressed. Each suppress call first purges the
 * entries whose keys the registry queue reports as collected. It then appends the throwable to a
 * per-primary Vector, which it creates on first use.
 */
package app.firebase;

import app.splitinstall.ThrowableSuppressionStrategy;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public final class WeakThrowableSuppressor extends ThrowableSuppressionStrategy {
    public final ReferenceRegistry recorder = new ReferenceRegistry();

    @Override
    public final void suppress(Throwable throwable, Throwable suppressed) {
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        ReferenceRegistry registry = recorder;

        // Drop entries whose throwables have already been collected.
        Reference<? extends Throwable> deleted;
        while ((deleted = ((ReferenceQueue) registry.queue).poll()) != null) {
            ((ConcurrentHashMap) registry.map).remove(deleted);
        }

        List queue = (List) ((ConcurrentHashMap) registry.map).get(new WeakKeyRef(throwable, null));
        if (queue == null) {
            List<Throwable> newList = new Vector<>(2);
            // The lookup key carries no queue, but the stored key is built with the registry
            // queue, so only stored keys are enqueued when their throwable is collected.
            // putIfAbsent settles races: if another thread stored a list first, that list is used
            // and newList is dropped.
            queue = (List) ((ConcurrentHashMap) registry.map).putIfAbsent(new WeakKeyRef(throwable, (ReferenceQueue) registry.queue), newList);
            if (queue == null) {
                queue = newList;
            }
        }
        queue.add(suppressed);
    }

    public WeakThrowableSuppressor() {
        super(null);
    }
}
