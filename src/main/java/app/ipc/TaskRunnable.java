/*
 * Runs one of several deferred actions, chosen by the kind field that each constructor sets, and
 * posts it as a plain Runnable. The two general constructors take kind from the caller, while the
 * typed constructors fix it: 4 for permission results, 6 for callback lists and 8 for module
 * completion. run() reads target, code and payload according to kind and casts them to the types
 * that case expects. A mismatch between the kind and the stored objects therefore shows up only
 * when run() is called, as a ClassCastException.
 */
package app.ipc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.g_2;
import androidx.emoji2.text.j_2;

import app.splitinstall.SplitCompletionNotifier;
import app.support2.PermissionResultCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import installerrors.SplitInstallException;
import results.ResultHolder;
import support.Intrinsics;
import tasks.SplitTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class TaskRunnable implements Runnable{
    public final Object target;
    public final int code;
    public int kind;
    public final Object payload;

    /**
     * General form taking code before payload; the constructor below takes the same values with
     * payload before code.
     */
    public TaskRunnable(final Object target, final int code, final Object payload, final int kind){
        super();
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    public TaskRunnable(final Object target, final Object payload, final int code, final int kind){
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    /**
     * Wraps a single callback in a one-element list so it follows the same kind 6 path as a
     * collection.
     */
    public TaskRunnable(final j_2 callback, final int code){
        this((Collection)Arrays.asList(requireInitCallback(callback)), code, null);
    }

    public TaskRunnable(final Collection callbacks, final int code){
        this(callbacks, code, null);
    }

    /**
     * Copies the callbacks into a new ArrayList, so later changes to the caller's collection do
     * not change what run() iterates; the error is kept in target.
     */
    public TaskRunnable(final Collection callbacks, final int code, final Throwable error){
        super();
        this.kind = 6;
        com.bumptech.glide.c_2.h(callbacks, "initCallbacks cannot be null");
        this.payload = new ArrayList(callbacks);
        this.code = code;
        this.target = error;
    }

    /**
     * Kind 8 stores the module name in target and the session id in code, and run() passes both to
     * the notifier.
     */
    public TaskRunnable(final SplitCompletionNotifier notifier, final int code, final String moduleName){
        super();
        this.kind = 8;
        this.payload = notifier;
        this.code = code;
        this.target = moduleName;
    }

    /**
     * Kind 4 keeps the requested permissions as payload; run() later reports their current grant
     * state to the activity.
     */
    public TaskRunnable(final String[] permissions, final Activity activity, final int requestCode){
        super();
        this.kind = 4;
        this.payload = permissions;
        this.target = activity;
        this.code = requestCode;
    }

    /**
     * Passes the callback to c_2.h with its message and then returns it, so this step can run
     * inside the this(...) call above.
     */
    private static j_2 requireInitCallback(final j_2 callback){
        com.bumptech.glide.c_2.h(callback, "initCallback cannot be null");
        return callback;
    }

    @Override
    public final void run(){
        final int kind = this.kind;
        int index = 0;
        // Kind 0 delivers code and payload as the result code and bundle of a RemoteCallback.
        switch(kind){
            case 0:
                ((RemoteCallback)this.target).onResult(this.code, (Bundle)this.payload);
                return;
            case 1:{
                final g_2 registry = (androidx.activity.e_2)this.target;
                final int requestCode = this.code;
                final Object value = ((ResultHolder)this.payload).value;
                // The request code is first mapped to a string key through b; when no key is found
                // the value is dropped.
                final String key = (String)registry.b.get(requestCode);
                if(key != null){
                    final androidx.activity.result.e_2 entry = (androidx.activity.result.e_2)registry.f.get(key);
                    if(entry != null){
                        final androidx.activity.result.b_2 callback = entry.a;
                        if(callback != null){
                            // With a registered callback, the value is delivered only if the key
                            // can be removed from e, so a second delivery for the same key does
                            // nothing.
                            if(registry.e.remove(key)){
                                callback.e(value);
                            }

                            return;
                        }
                    }

                    // Without a callback for the key, the key is removed from h and the value is
                    // kept in g under the key.
                    registry.h.remove(key);
                    registry.g.put(key, value);
                }

                return;
            }
            // Kind 2 reports the IntentSender failure as result code 0, with an intent that
            // carries the exception as an extra.
            case 2:
                ((androidx.activity.e_2)this.target).b(this.code, 0, (new Intent()).setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)this.payload));
                return;
            case 3:
                Objects.requireNonNull((SplitTask)this.target);
                throw null;
            case 4:{
                // Builds grant results in the same order as the permission array, one
                // checkPermission call for each entry; an empty array yields an empty result.
                final int[] grantResults = new int[((String[])this.payload).length];
                final PackageManager packageManager = ((Activity)this.target).getPackageManager();
                final String packageName = ((Activity)this.target).getPackageName();
                final int length = ((String[])this.payload).length;
                for(; index < length; ++index){
                    grantResults[index] = packageManager.checkPermission(((String[])this.payload)[index], packageName);
                }

                ((PermissionResultCallback)(Activity)this.target).onRequestPermissionsResult(this.code, (String[])this.payload, grantResults);
                return;
            }
            // Kind 5 hands code to the receiver held in the ResultHolder, and does nothing when
            // the holder's value is null.
            case 5:{
                final ResultHolder holder = (ResultHolder)this.payload;
                final int resultCode = this.code;
                final Intrinsics receiver = (Intrinsics)holder.value;
                if(receiver != null){
                    receiver.onIntResult(resultCode);
                }

                return;
            }
            case 6:{
                final List callbacks = (List)this.payload;
                final int size = callbacks.size();
                // Only code 1 calls a() on every callback; any other code just checks that each
                // entry is non-null.
                if(this.code != 1){
                    for(; index < size; ++index){
                        Objects.requireNonNull((j_2)callbacks.get(index));
                    }
                }else{
                    for(; index < size; ++index){
                        ((j_2)callbacks.get(index)).a();
                    }
                }

                return;
            }
            // Kind 7 forwards the view and code to the bottom sheet behavior with false as the
            // third argument.
            case 7:
                ((BottomSheetBehavior)this.target).E((View)this.payload, this.code, false);
                return;
            default:{
                final SplitCompletionNotifier notifier = (SplitCompletionNotifier)this.payload;
                final int sessionId = this.code;
                final String moduleName = (String)this.target;
                Objects.requireNonNull(notifier);
                try{
                    if(false){
                        throw (SplitInstallException)null;
                    }

                    // Reports status 4 for the module's session; a SplitInstallException is logged
                    // and not rethrown.
                    notifier.updateStatus(sessionId, moduleName, 4);
                }catch(SplitInstallException e){
                    SplitCompletionNotifier.LOGGER.error("notifyModuleCompleted failed", e);
                }

                return;
            }
        }
    }
}
