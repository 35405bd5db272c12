package stubs.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Google Play services, which serves maps on Android, is not on this host: the map fragment hands its callback a map
 *  on a do-nothing delegate (it draws nothing and answers null). */
@Implements(com.google.android.gms.maps.SupportMapFragment.class)
public class ShadowSupportMapFragment {
    @Implementation
    protected void getMapAsync(com.google.android.gms.maps.OnMapReadyCallback callback) {
        Class<?> delegate = com.google.android.gms.maps.internal.IGoogleMapDelegate.class;
        callback.onMapReady(new com.google.android.gms.maps.GoogleMap((com.google.android.gms.maps.internal.IGoogleMapDelegate)
                java.lang.reflect.Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[]{delegate}, (map, method, args) -> null)));
    }
}
