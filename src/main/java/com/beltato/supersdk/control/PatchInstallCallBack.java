/*
 * Verifies and installs a downloaded patch. onSuccess looks for KPPatchFix.apk in the version
 * folder and compares its MD5 with the expected hex string. Only on a match does it save the path
 * and version through StatusHelper and hand the file to the patch loader. Cancel and failure do
 * nothing.
 */
package com.beltato.supersdk.control;

import com.cyjh.droidfixcore.dexloader.DroidFix;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.utils.StatusHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class PatchInstallCallBack implements KPRequestCallBack {
	private String filePath,buildVersion;
	private PatchControl patchControl;
	private String expectedMd5;
	
/**
 * This form leaves the expected MD5 null, which makes onSuccess return without installing.
 */
PatchInstallCallBack(PatchControl patchControl,String filePath,String buildVersion){
	this(patchControl, filePath, buildVersion, null);
}

PatchInstallCallBack(PatchControl patchControl,String filePath,String buildVersion,String expectedMd5){
	this.patchControl=patchControl;
	this.filePath=filePath;
	this.buildVersion=buildVersion;
	this.expectedMd5=expectedMd5;
}

	/**
	 * Streams the file in 8 KB blocks so it is never held whole in memory. Each digest byte
	 * becomes two lowercase hex digits, giving 32 characters.
	 */
	private static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	@Override
	public void onCancel(Object response) {
		
		
	}
	@Override
	public void onFailure(Object response) {

	

		
	}
	@Override
	public void onSuccess(Object response) {
		
	
		String apkfilePath = filePath  + File.separator + "KPPatchFix.apk";
	    File file=new File(apkfilePath);
		// A missing or blank expected hash skips the install.
		if (expectedMd5 == null || expectedMd5.trim().length() == 0) {
			return;
		}
		try {
			// Case is ignored and the expected value is trimmed, so "AB12..." matches "ab12...". A
			// mismatch deletes the file. A read error, such as a missing file, just returns.
			if (!fileMd5(file).equalsIgnoreCase(expectedMd5.trim())) {
				file.delete();
				return;
			}
		} catch (Exception e) {
			return;
		}
		// The version is saved before installing, so the next checkPatch reports it and does not
		// download the same patch again.
		StatusHelper.getInstance(patchControl.mContext).saveKey("patch_path_now", apkfilePath);
		StatusHelper.getInstance(patchControl.mContext).saveKey("patch_build_version", buildVersion);
		DroidFix.installPatch(patchControl.mContext, file);

	}

}
