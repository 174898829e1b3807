/*
 * A view that starts the download of an update from the given URL.
 */
package com.beltato.supersdk.utils.download.downmanager.presenter;

/** A view that downloads the new version through DownloadService. */
public interface VersionUpdateImpl {
	void bindService(String url);
}
