/*
 * Declares no fields or methods, so it has no behavior to call.
 */
package com.pelvavik.plugin;

public class StringSanitizer {
}
