package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the app's secure key-value stores by name (HubPrefs keeps tokens, server URLs and the
 * tenant key in the store "hubengage"). Each store is a private preferences file of its own, apart
 * from the plain "HubEngage" prefs.
 */
public final class PrefStoreProvider {

    private PrefStoreProvider() {
    }

    public static Store getStore(Context context, String name) {
        return new Store(context.getSharedPreferences(name + "_secure", Context.MODE_PRIVATE));
    }

    /** A named store of string values. */
    public static final class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Returns the value, or "" when none is stored. */
        public String getString(String key) {
            return prefs.getString(key, "");
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).commit();
        }

        public void remove(String key) {
            prefs.edit().remove(key).commit();
        }

        public void clear() {
            prefs.edit().clear().commit();
        }
    }
}
