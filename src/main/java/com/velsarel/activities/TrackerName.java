/*
 * Enum of three constants naming tracker kinds: app, global and e-commerce.
 */
package com.velsarel.activities;

public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
