/*
 * Keys of the ServiceLocator's EnumMap; each type holds at most one service.
 */
package com.bralerix.inputmethod.keyboard.service.core;

public enum ServiceType {
    SERVICE_SETTING,
    SERVICE_WHATSAPP
}
