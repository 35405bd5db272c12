package stubs.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** On Android, Retrofit's platform hands Call callbacks to the main thread; the JVM's platform does not. */
@Implements(className = "retrofit2.Platform")
public class ShadowRetrofitPlatform {
    @Implementation
    protected java.util.concurrent.Executor defaultCallbackExecutor() {
        return new android.os.Handler(android.os.Looper.getMainLooper())::post;
    }
}
