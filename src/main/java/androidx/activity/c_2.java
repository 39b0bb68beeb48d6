/*
 * Supplies a saved-state bundle for one of three owners through a single class. Kind 0 asks a
 * ComponentActivity helper, kind 1 a FragmentActivity helper, and any other kind a FragmentManager
 * helper.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.savedstate.SavedStateProvider;

public final class c_2 implements SavedStateProvider {
    public final int a;
    public final Object b;

    /**
     * The object is stored untyped and is only cast in saveState(), so a mismatched kind and
     * object fail there, not here.
     */
    public c_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // app.savedstate.SavedStateProvider
    public final Bundle saveState() {
        switch (this.a) {
            case 0:
                return ComponentActivity.h((ComponentActivity) this.b);
            case 1:
                return FragmentActivity.m((FragmentActivity) this.b);
            default:
                return FragmentManager.e((FragmentManager) this.b);
        }
    }
}
