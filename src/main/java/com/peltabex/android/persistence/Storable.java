package com.peltabex.android.persistence;

/**
 * An object kept by the {@link PeltabexDataStore}, which gives it its id.
 */
public abstract class Storable {
    protected String id;

    public String getId() {
        return id;
    }
}
