/*
 * One mutable static string, shared process-wide, starting out empty.
 */
package com.http;

public class Help {
	public static String databaseName="";	
}
