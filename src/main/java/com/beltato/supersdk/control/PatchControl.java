/*
 * Checks the server for a code patch and downloads it when its version differs from the stored
 * one. checkPatch sends type 1 and the stored patch build version. onSuccess checks the result and
 * the signature, requires code "1", decrypts the data field and starts a download. The download's
 * completion goes to PatchInstallCallBack with the folder, version and md5. "patch_build_version"
 * is read here and written by that callback only after its MD5 check passes.
 */
package com.beltato.supersdk.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.callback.KPRequestCallBack;
import com.beltato.supersdk.net.NetClient;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.task.ApkDownloadTask;
import com.beltato.supersdk.task.ListRequestTask;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.StatusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class PatchControl extends BaseControl implements KPRequestCallBack {

	public PatchControl(Context context) {
		super(context);

	}

	public final void checkPatch() {
		List<NameValuePair> innernameValuePairs = new ArrayList<NameValuePair>();
		
		innernameValuePairs.add(new BasicNameValuePair("type", "1"));
		String patch_version=StatusHelper.getInstance(mContext).loadKey("patch_build_version");
		// With no stored version, "1.0" is sent.
		if(TextUtils.isEmpty(patch_version))
		{
			patch_version="1.0";
		}
		innernameValuePairs.add(new BasicNameValuePair("buildver", patch_version));
		ListRequestTask task = new ListRequestTask(innernameValuePairs, PatchControl.this, mContext);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	public final void onSuccess(Object response) {

		try {
			String result = (String) response;
			// The reply is parsed once for the result and signature checks, then again below as
			// raw JSON to read code and the encrypted data.
			ResultWrapper wrapper = NetClient.parseWrapper(result, null);
			if (!checkResult(wrapper)) {
				return;
			}
			
			if (NetClient.checkSuperSign(wrapper, mContext)) {
				
				JSONObject jsonObject = new JSONObject(result);
				// A missing "code" throws, ends in the catch below and is only logged. Any code
				// other than "1" ends silently.
				String json_result=jsonObject.getString("code");
				if(!json_result.equals("1"))
				{
					return;
				}
				jsonObject = new JSONObject(DesUtil.decode(jsonObject.getString("data")));
				

				String md5= jsonObject.getString("md5");
				String version= jsonObject.getString("version");
				String url=jsonObject.getString("url");
	    		// The patch is downloaded only when the new version is non-empty and differs from
	    		// the stored one. With "1.2" stored, a reply of "1.3" downloads and "1.2" does
	    		// nothing.
	    		if(!TextUtils.isEmpty(version)&&!version.equals(StatusHelper.getInstance(mContext).loadKey("patch_build_version")))
	    		{
	    			
			    	// Each version gets its own folder under the app's files directory, for
			    	// example ".../code_cache/1.3". The install callback looks for KPPatchFix.apk
			    	// inside it.
			    	String path = mContext.getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+"KPSDKDroidFix/code_cache" + File.separator+version;
					ApkDownloadTask downloadTask = new ApkDownloadTask(path, url, new PatchInstallCallBack(this, path,version,md5));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						downloadTask.execute();
					}
					return;
	    		}
	    		else
	    		{
	    			return;
	    		}
			}
		} catch (Exception e) {
			// Parse, decrypt and JSON errors are only logged; no retry is made.
			LogUtil.out("SuperSDK升级补丁包异常   " + e.getMessage());

		}

	}

	public final void onCancel(Object response) {

	}

	public final void onFailure(Object response) {
		LogUtil.out("SuperSDK升级补丁包失败");
	}

}
