package app.image;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide URL whose cache key drops the query and fragment, so URLs differing only there share one
 * key.
 */
public class SanitizedGlideUrl extends GlideUrl {

    public SanitizedGlideUrl(String url) {
        super(url);
    }

    // Keeps only scheme, authority and path of the URL
    @Override
    public String getCacheKey() {
        String url = toStringUrl();
        Uri uri = Uri.parse(url);
        // URLs lacking scheme, authority or path are returned unchanged.
        if (uri.getScheme() != null && uri.getAuthority() != null && uri.getPath() != null) {
            uri = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath()).build();
            try {
                url = new URL(uri.toString()).toString();
            } catch (MalformedURLException e) {
                // On a malformed rebuilt URL the original string is kept.
                e.printStackTrace();
            }
        }
        return url;
    }
}
