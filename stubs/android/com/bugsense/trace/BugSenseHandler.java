package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash-reporting service, which no registry reached here serves.
 * It starts no session and sends nothing.
 */
public class BugSenseHandler {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
