package disposables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * App-wide holder of the subscriptions started by screens and view models, so they can all be
 * disposed in one call when the work they belong to ends.
 */
public class DisposableManager {

    public static CompositeDisposable compositeDisposable;

    /**
     * Keeps the subscription until the next clear().
     */
    public static void add(Disposable disposable) {
        getCompositeDisposable().add(disposable);
    }

    /**
     * Disposes every subscription added so far; the holder stays usable for new ones.
     */
    public static void clear() {
        getCompositeDisposable().clear();
    }

    public static CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }
}
