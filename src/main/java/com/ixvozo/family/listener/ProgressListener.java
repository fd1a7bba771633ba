/*
 * Callback interface with a progress notification carrying an int direction and a completion
 * notification.
 */
package com.ixvozo.family.listener;

public interface ProgressListener {

	public void onProgress(int direction);

	public void onComplete();

}
