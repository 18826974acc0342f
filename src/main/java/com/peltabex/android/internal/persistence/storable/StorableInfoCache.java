/*
 * Converts stored objects to and from JSON with one shared ObjectMapper. It builds an ObjectReader
 * per target class on the first read and reuses it afterwards.
 */
package com.peltabex.android.internal.persistence.storable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns stored objects into JSON and back, keeping one reader per stored type.
 */
public class StorableInfoCache {

    private final ObjectMapper mMapper;
    private final Map<Class<?>, ObjectReader> mReaders = new ConcurrentHashMap<Class<?>, ObjectReader>();

    public StorableInfoCache(ObjectMapper mapper) {
        mMapper = mapper;
    }

    public String toJson(Object object) throws IOException {
        return mMapper.writeValueAsString(object);
    }

    public <T> T fromJson(Class<T> type, String json) throws IOException {
        // If two threads miss at once, each builds a reader and the later put replaces the
        // earlier; both readers are for the same type, so the results match.
        ObjectReader reader = mReaders.get(type);
        if (reader == null) {
            reader = mMapper.readerFor(type);
            mReaders.put(type, reader);
        }
        return reader.readValue(json);
    }
}
