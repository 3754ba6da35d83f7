package com.nirvana.wa.keyboard;

import android.provider.UserDictionary;

import com.android.providers.userdictionary.UserDictionaryProvider;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=AppStart): Robolectric creates
 * the Application from the manifest; this prints what it registered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (ServiceType type : ServiceType.values()) {
            Object service = ServiceLocator.getService(type);
            System.out.println("  " + type + ": " + (service == null ? "-" : service.getClass().getName()));
        }
    }
}
