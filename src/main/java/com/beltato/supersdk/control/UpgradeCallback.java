/*
 * Links the version-update outcome back to startup: success, failure and cancel all launch the
 * modules with the Context of the AuthControl that created it.
 */
package com.beltato.supersdk.control;

import android.util.Log;

import com.beltato.supersdk.callback.UpdataVersionCallBack;
import com.beltato.supersdk.manager.ModuleLauncher;

final class UpgradeCallback
	implements UpdataVersionCallBack
{
	private AuthControl authControl;

	UpgradeCallback(AuthControl control)
	{
		this.authControl = control;
	}

	@Override
	public final void onCancel()
	{
		ModuleLauncher.getInstance();
		// mContext is reachable because it is protected in BaseControl and this class shares its
		// package.
		ModuleLauncher.launch(this.authControl.mContext);
	}

	@Override
	public final void onFailure()
	{
		Log.e("beltato_onFailure", "onFailure......");
		ModuleLauncher.getInstance();
		ModuleLauncher.launch(this.authControl.mContext);
	}

	@Override
	public final void onSuccess()
	{
		ModuleLauncher.getInstance();
		ModuleLauncher.launch(this.authControl.mContext);
	}
}
