package com.cybenex.network.processapi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson type adapter factory that hands every parsed {@link Refreshable} its refresh() call, so
 * derived fields are ready as soon as a response is read. Writing is left to the default adapter.
 */
public class PostProcessingEnabler implements TypeAdapterFactory {

    public PostProcessingEnabler() {
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T result = delegate.read(in);
                if (result instanceof Refreshable) {
                    ((Refreshable) result).refresh();
                }
                return result;
            }
        };
    }
}
