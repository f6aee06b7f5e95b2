/*
 * Callback registered with the native runtime: takes command JSON, returns a string.
 */
package com.calvilor.android;

public interface NativeCommandHandler {
    String handle(String commandJson);
}
