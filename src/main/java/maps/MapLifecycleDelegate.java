/*
 * Defers map setup until an Activity is attached and the remote fragment delegate exists. onCreate
 * either runs a LifecycleCallback immediately or queues it, merges its saved state and arms
 * pendingStart. startMapIfReady then creates the remote delegate once activity and pendingStart
 * are set and no delegate exists yet, and it replays queued map callbacks through getMapAsync.
 * trimPendingByLevel drops queued lifecycle callbacks from the newest end.
 */
package maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v_2;

import app.keys.SetHolder;
import availability.ServiceException;
import dynamic.LifecycleCallback;
import dynamic.MapInitOptions;
import mapsinternal.RemoteCreator;
import mapsinternal.RemoteFragment;
import mapsloader.MapsServices;

import java.util.ArrayList;
import java.util.LinkedList;

public final class MapLifecycleDelegate {

    /**
     * Assigned to pendingStart by onCreate. startMapIfReady does nothing until that has happened.
     */
    public final SetHolder startRunnable;

    public final ArrayList pendingCallbacks;
    public final Fragment fragment;
    public MapFragmentDelegate mapDelegate;
    public Activity activity;
    public SetHolder pendingStart;
    public LinkedList pendingRequests;
    public Bundle savedState;

    public MapLifecycleDelegate(Fragment fragment) {
        startRunnable = new SetHolder(this, 21);
        pendingCallbacks = new ArrayList();
        this.fragment = fragment;
    }

    public final void onCreate(Bundle data, LifecycleCallback callback) {
        // Map delegate already created: run the callback right away.
        if (mapDelegate != null) {
            // Apply Lifecycle callback.
            callback.apply();
        } else {

            // Create LinkedList if not already done
            if (pendingRequests == null) {
                pendingRequests = new LinkedList();
            }

            pendingRequests.add(callback);

            // The first bundle is cloned. Later bundles are merged with putAll, so later keys
            // overwrite earlier ones.
            if (data != null) {
                if (savedState == null) {
                    savedState = (Bundle) data.clone();
                } else {
                    savedState.putAll(data);
                }
            }

            SetHolder holder = startRunnable;
            pendingStart = holder;
            startMapIfReady();

        }
    }

    public final void startMapIfReady() {
        Activity host = activity;

        // Each early return leaves the queues untouched, so a later call, for example after
        // activity is set, can still start the map.
        if (host == null) {
            return;
        }

        if (pendingStart == null) {
            return;
        }

        if (mapDelegate != null) {
            return;
        }

        try {
            synchronized (MapsInitializer.class) {
                // Initialization is serialized on the MapsInitializer class.
                MapsInitializer.initialize(host);
            }
            RemoteCreator factory = MapsServices.getFactory(activity);
            MapInitOptions opts = new MapInitOptions(activity);

            RemoteFragment delegate = factory.createFragmentDelegate(opts);
            // A null delegate leaves mapDelegate unset and keeps the callbacks queued.
            if (delegate == null) {
                return;
            }

            // The holder stores the new delegate in mapDelegate.
            pendingStart.set(new MapFragmentDelegate(fragment, delegate));

            // Callbacks queued before the delegate existed are replayed in insertion order, then
            // cleared so none is sent twice.
            for (OnMapReadyCallback pending : (ArrayList<OnMapReadyCallback>) pendingCallbacks) {
                mapDelegate.getMapAsync(pending);
            }
            pendingCallbacks.clear();
        } catch (RemoteException remoteEx) {
            throw new v_2(remoteEx);
        } catch (ServiceException serviceEx) {
            // A ServiceException ends the attempt quietly and keeps everything queued. A
            // RemoteException becomes v_2 instead.
            return;
        }
    }

    /**
     * Pops from the newest end while the last callback's level is at least level. For example,
     * levels 1,3,5 trimmed at 3 leave 1. Levels 1,5,2 trimmed at 3 stay unchanged, because the
     * last level is 2.
     */
    public final void trimPendingByLevel(int level) {
        while (!pendingRequests.isEmpty() && ((LifecycleCallback) pendingRequests.getLast()).getLevel() >= level) {
            pendingRequests.removeLast();
        }
    }
}
