/*
 * Static helpers for unsigned int widening and for logging through EventLogger.
 */
package com.ixvozo.family.utils;

import com.ixvozo.family.FamilyApplication;

public class ConversionUtils {
	
	public static long toUnsignedLong(int x) {
	    // The mask keeps the low 32 bits, so -1 becomes 4294967295.
	    return ((long) x) & 0xffffffffL;
	}
	public static void logMessage(String msg)
	{
		EventLogger.logEvent(FamilyApplication.getTag(), msg);
	}
}
