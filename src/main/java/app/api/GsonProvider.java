package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cybenex.network.processapi.PostProcessingEnabler;

/**
 * Call this to get the shared instance of Gson.
 * <P>
 *     This is to ensure a single instance of gson is used anywhere in the SDK.
 * <P>
 *     To add any new Adapter / Type Serializer / Naming policy you have to do so in this model and nowhere else in the SDK.
 */
public class GsonProvider {

    /**
     * Builder with the post processing type adapter factory registered.
     */
    public static GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler());

    /**
     * The Actual Gson Instance.
     */
    public static Gson gson = gsonBuilder.create();

    /**
     * Singleton pattern to ensure a single instance of {@link Gson}.
     * @return The single instance of {@link Gson}.
     */
    public static synchronized Gson getGson() {

        // Both fields are public and non-final, so reassigning gson or gsonBuilder bypasses this
        // accessor.
        return gson;
    }
}
