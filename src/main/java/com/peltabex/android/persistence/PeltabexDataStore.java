/*
 * Each Storable class gets a private preferences file named "peltabex." plus its full class name,
 * holding one entry per object, with the id as key and the JSON as value. store writes the entry
 * and then pushes the object into a subject, which observe filters by type and moves onto the
 * view's callback scheduler. fetch parses every entry in a class's file, and remove deletes one.
 * All file access is synchronized on the subject, which observeOn views share, so the views also
 * exclude each other.
 */
package com.peltabex.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltabex.android.internal.persistence.storable.StorableIdFactory;
import com.peltabex.android.internal.persistence.storable.StorableInfoCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Keeps objects as JSON on the device, one preferences file a type, so that they survive a restart,
 * and tells subscribers, on its callback scheduler, what was stored.
 */
public class PeltabexDataStore {

    private static final String FILE_PREFIX = "peltabex.";

    private final Context mContext;
    private final StorableInfoCache mInfoCache;
    private final StorableIdFactory mIdFactory;
    private final Subject<Storable, Storable> mStored;
    private final Scheduler mCallbackScheduler;

    public PeltabexDataStore(Context context, StorableInfoCache infoCache, StorableIdFactory idFactory, Scheduler callbackScheduler) {
        // toSerialized lets store call onNext from several threads at once.
        this(context, infoCache, idFactory, PublishSubject.<Storable>create().toSerialized(), callbackScheduler);
    }

    private PeltabexDataStore(Context context, StorableInfoCache infoCache, StorableIdFactory idFactory,
                              Subject<Storable, Storable> stored, Scheduler callbackScheduler) {
        mContext = context;
        mInfoCache = infoCache;
        mIdFactory = idFactory;
        mStored = stored;
        mCallbackScheduler = callbackScheduler;
    }

    /**
     * The same store, whose callbacks run on the given scheduler.
     */
    public PeltabexDataStore observeOn(Scheduler callbackScheduler) {
        return new PeltabexDataStore(mContext, mInfoCache, mIdFactory, mStored, callbackScheduler);
    }

    /**
     * Stores the object, under a new id unless it has one already.
     */
    public <T extends Storable> T store(T object) {
        synchronized (mStored) {
            // An object keeps its id once given one, so storing it again overwrites its entry
            // instead of adding another.
            if (object.id == null) {
                object.id = mIdFactory.createObjectID();
            }
            try {
                // commit writes synchronously before the notification below. An IOException from
                // JSON conversion is rethrown as IllegalArgumentException.
                prefs(object.getClass()).edit().putString(object.id, mInfoCache.toJson(object)).commit();
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot store " + object.getClass().getName(), e);
            }
        }
        // Sent outside the lock; remove sends nothing, so removals are not announced.
        mStored.onNext(object);
        return object;
    }

    public <T extends Storable> List<T> fetch(Class<T> type) {
        List<T> objects = new ArrayList<T>();
        synchronized (mStored) {
            // getAll gives no order, so callers taking the first element get an arbitrary one when
            // a file holds several. Each value is a String because store writes only strings.
            for (Object json : prefs(type).getAll().values()) {
                try {
                    objects.add(mInfoCache.fromJson(type, (String) json));
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + type.getName(), e);
                }
            }
        }
        return objects;
    }

    public void remove(Storable object) {
        synchronized (mStored) {
            prefs(object.getClass()).edit().remove(object.id).commit();
        }
    }

    /**
     * The objects of the type stored from now on.
     */
    public <T extends Storable> Observable<T> observe(Class<T> type) {
        // The subject is a PublishSubject, so subscribers see only objects stored after they
        // subscribe; ofType also passes subclasses of the type.
        return mStored.ofType(type).observeOn(mCallbackScheduler);
    }

    private SharedPreferences prefs(Class<?> type) {
        return mContext.getSharedPreferences(FILE_PREFIX + type.getName(), Context.MODE_PRIVATE);
    }
}
