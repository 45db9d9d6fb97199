/*
 * Callback told when an object is added or removed.
 */
package com.elvilix.tinywordclock.util;

public interface Listener {
    void onAdd(Object object);

    void onRemove(Object object);
}
