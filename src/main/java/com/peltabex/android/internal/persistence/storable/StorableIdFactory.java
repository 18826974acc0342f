package com.peltabex.android.internal.persistence.storable;

/**
 * Gives each stored object its id.
 */
public interface StorableIdFactory {
    String createObjectID();
}
