/*
 * Keeps named state bundles across recreation of an owner. performRestore runs once, pulling the
 * stored bundle out of the saved state and starting to watch the lifecycle; only after that may
 * callers take their pieces with consumeRestoredStateForKey. performSave builds a new bundle from
 * the pieces nobody consumed plus the current output of every registered provider, and stores it
 * under the same key that performRestore reads. The flag toggled by the lifecycle observer gates
 * runOnNextRecreation.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Iterator;
import java.util.Map;

public final class SavedStateRegistry {
    /**
     * Becomes true at the end of performRestore and is never reset here, so a second restore
     * throws.
     */
    boolean restored;
    // Set on ON_START, cleared on ON_STOP.
    boolean allowingSavingState = true;
    /**
     * Null when nothing was saved, and set back to null once every key in it has been consumed.
     */
    Bundle restoredState;
    private SafeIterableMap<String, SavedStateRegistry.SavedStateProvider> components = new SafeIterableMap<>();
    private Recreator.SavedStateProvider recreatorProvider;

    SavedStateRegistry() {
    }

    /**
     * Hands out the state saved under the key once; later calls give null.
     */
    public Bundle consumeRestoredStateForKey(String key) {
        if (!this.restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        }
        if (this.restoredState == null) {
            return null;
        }
        // Removing the key is what makes a second call for it return null; for example, with
        // restored keys a and b, taking a leaves b, and taking b empties the bundle, so the field
        // drops to null.
        Bundle result = this.restoredState.getBundle(key);
        this.restoredState.remove(key);
        if (this.restoredState.isEmpty()) {
            this.restoredState = null;
        }
        return result;
    }

    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        // putIfAbsent returns the provider already stored under the key, so a duplicate key throws
        // and the first registration stays in place.
        if (this.components.putIfAbsent(key, provider) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }

    public void unregisterSavedStateProvider(String key) {
        this.components.remove(key);
    }

    public boolean isRestored() {
        return this.restored;
    }

    /**
     * The class is created with its no-argument constructor after the owner is recreated.
     */
    public void runOnNextRecreation(Class<? extends AutoRecreated> clazz) {
        if (!this.allowingSavingState) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        // The recreator provider is created once, on first use, and reused by later calls.
        if (this.recreatorProvider == null) {
            this.recreatorProvider = new Recreator.SavedStateProvider(this);
        }
        try {
            // Only checks that a no-argument constructor exists; the class is not instantiated
            // here.
            clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + clazz.getSimpleName() + " must have default constructor in order to be automatically recreated", e);
        }
        this.recreatorProvider.add(clazz.getName());
    }

    final void performRestore(Lifecycle lifecycle, Bundle savedState) {
        if (this.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        } else {
            // A null savedState, as on a first creation, leaves restoredState null, so every later
            // consume returns null.
            if (savedState != null) {
                this.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }

            lifecycle.addObserver(new LifecycleEventObserver() {
                public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_START) {
                        SavedStateRegistry.this.allowingSavingState = true;
                    } else if (event == Lifecycle.Event.ON_STOP) {
                        SavedStateRegistry.this.allowingSavingState = false;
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
            // Pieces that were restored but never consumed are carried over, so they survive
            // another recreation.
            state.putAll(previous);
        }

        // iteratorWithAdditions also visits providers registered while this loop runs. A provider
        // whose key matches a carried-over piece replaces it, because it is written afterwards.
        Iterator iterator = this.components.iteratorWithAdditions();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            state.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider)entry.getValue()).saveState());
        }

        outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
    }

    public interface SavedStateProvider {
        Bundle saveState();
    }

    public interface AutoRecreated {
        void onRecreated(SavedStateRegistryOwner owner);
    }
}
