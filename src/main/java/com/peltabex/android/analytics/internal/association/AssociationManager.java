package com.peltabex.android.analytics.internal.association;

/**
 * Associates the user's identities.
 */
public interface AssociationManager {
}
