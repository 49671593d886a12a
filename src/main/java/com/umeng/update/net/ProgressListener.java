/*
 * Callback reporting progress as a total and a current count.
 */
package com.umeng.update.net;

public interface ProgressListener {

    public abstract void onProgress(int total, long current);
}
