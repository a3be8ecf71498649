package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.d_2;

import java.util.Iterator;
import java.util.Map;

public final class SavedStateRegistry {
    boolean restored;
    // Set on ON_START, cleared on ON_STOP.
    boolean c = true;
    Bundle restoredState;
    private androidx.a.a.b.b_2<String, SavedStateRegistry.SavedStateProvider> d = new androidx.a.a.b.b_2<>();

    SavedStateRegistry() {
    }

    final void performRestore(Lifecycle lifecycle, Bundle savedState) {
        if (this.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        } else {
            if (savedState != null) {
                this.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }

            lifecycle.a(new d_2() {
                public final void a(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_START) {
                        SavedStateRegistry.this.c = true;
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        SavedStateRegistry.this.c = false;
                    }

                }
            });
            this.restored = true;
        }
    }

    final void performSave(Bundle outState) {
        Bundle state = new Bundle();
        Bundle previous = this.restoredState;
        if (previous != null) {
            state.putAll(previous);
        }

        Iterator iterator = this.d.a();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            state.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider)entry.getValue()).saveState());
        }

        outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
    }

    public interface SavedStateProvider {
        Bundle saveState();
    }

    public interface a_3 {
    }
}
