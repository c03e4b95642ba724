/*
 * Receives the HttpRequest once its call has finished.
 */
package com.http;

public interface HttpListener {

	void notifyResponse(HttpRequest request);
}
