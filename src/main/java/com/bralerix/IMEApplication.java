/*
 * Keeps a static reference to the Application, and registers the settings and WhatsApp gallery
 * services with ServiceLocator when the process starts.
 */
package com.bralerix;

import android.app.Application;

import com.bralerix.inputmethod.keyboard.manager.KeyboardSettings;
import com.bralerix.inputmethod.keyboard.service.core.ServiceLocator;
import com.bralerix.inputmethod.keyboard.service.core.ServiceType;
import com.bralerix.whatsapp.WhatsAppGalleryLoader;

/**
 * The keyboard's Application: it registers the app's services when the process starts.
 */
public class IMEApplication extends Application {
    private static IMEApplication instance;

    public static IMEApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the services are built, so code those constructors reach that calls
        // getInstance gets the app instead of null.
        instance = this;
        ServiceLocator.registerService(ServiceType.SERVICE_SETTING, new KeyboardSettings(this));
        ServiceLocator.registerService(ServiceType.SERVICE_WHATSAPP, new WhatsAppGalleryLoader());
    }
}
