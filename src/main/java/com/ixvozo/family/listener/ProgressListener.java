package com.ixvozo.family.listener;

public interface ProgressListener {

	public void onProgress(int percentage);

	public void onComplete();

}
