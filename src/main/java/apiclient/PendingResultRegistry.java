/*
 * Fails tracked pending results and task sources in bulk with a status, and also serves as a
 * completion listener that removes one task source from a registry. The no-argument constructor
 * builds two weak, synchronized maps from entry to a Boolean flag for releaseAll. The two-argument
 * constructors only store an owner and target; the registry-and-source form is the one onComplete
 * expects.
 */
package apiclient;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import api.StatusException;
import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskSource;

public final class PendingResultRegistry implements CompletionListener {
	public final Object owner;
	public final Object target;

	public PendingResultRegistry(ListenerOwner listenerOwner,SessionManager manager) {
		owner=listenerOwner;
		target=manager;
	}

	public PendingResultRegistry() {
		// Keys are held weakly, so entries whose keys are no longer referenced elsewhere drop out
		// without explicit removal.
		target=Collections.synchronizedMap(new WeakHashMap());
		owner=Collections.synchronizedMap(new WeakHashMap());
	}

	public PendingResultRegistry(PendingResultRegistry registry, TaskSource source) {
		owner=registry;
		target=source;
	}

	/**
	 * Each map is copied under its own lock, so the callbacks run without holding that lock. With
	 * force false only entries flagged true are failed; with force true every entry is failed.
	 */
	public final void releaseAll(boolean force,Status status) {
		HashMap hashMap;
		synchronized ((Map)target) {
			hashMap=new HashMap((Map)target);
		}
		HashMap hashMap2;
		synchronized ((Map)owner) {
			hashMap2=new HashMap((Map)owner);
		}
		for (Map.Entry entry : (Set<Map.Entry>)hashMap.entrySet()) {
			if (force || ((Boolean)entry.getValue()).booleanValue()) {
				((BasePendingResult)entry.getKey()).g(status);
			}
		}
		for (Map.Entry entry2 : (Set<Map.Entry>)hashMap2.entrySet()) {
			if (force || ((Boolean)entry2.getValue()).booleanValue()) {
				((TaskSource)entry2.getKey()).setException(new StatusException(status));
			}
		}
	}

	/**
	 * Uses the registry-and-source constructor: it removes this target source from the owner
	 * registry's map of task sources once the task completes.
	 */
	@Override
	public final void onComplete(PendingTask task) {
		((Map)((PendingResultRegistry)owner).owner).remove((TaskSource)target);
	}
}
