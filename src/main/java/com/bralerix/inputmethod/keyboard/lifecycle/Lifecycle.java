package com.bralerix.inputmethod.keyboard.lifecycle;

/**
 * A service that the ServiceLocator starts when it is registered and stops when it is replaced.
 */
public interface Lifecycle {
    void init();

    void release();
}
