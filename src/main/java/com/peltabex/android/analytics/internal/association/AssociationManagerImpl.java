/*
 * Implements the identity association interface, keeping for its lifetime the data store and clock
 * that its caller passes in.
 */
package com.peltabex.android.analytics.internal.association;

import com.peltabex.android.analytics.internal.session.Clock;
import com.peltabex.android.persistence.PeltabexDataStore;

/**
 * Associates the user's identities, kept in the data store.
 */
public class AssociationManagerImpl implements AssociationManager {

    private final PeltabexDataStore mDataStore;
    private final Clock mClock;

    public AssociationManagerImpl(PeltabexDataStore dataStore, Clock clock) {
        mDataStore = dataStore;
        mClock = clock;
    }
}
