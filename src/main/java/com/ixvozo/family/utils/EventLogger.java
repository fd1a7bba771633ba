/*
 * A logging entry point; logEvent has an empty body, so every call to it does nothing.
 */
package com.ixvozo.family.utils;

public class EventLogger {

	public EventLogger() {
	}

	public static void logEvent(String TAG, String message) {
	}
}
