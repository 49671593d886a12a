package app.util;

import android.content.Context;

/**
 * Names the app's own folder in shared storage.
 */
public final class StorageInfo {
	private final Context context;

	public StorageInfo(Context context) {
		this.context = context;
	}

	public String getFolderName() {
		// The package name doubles as the folder name, so each app gets its own folder.
		return context.getPackageName();
	}
}
