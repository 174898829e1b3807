/*
 * Relays the pay library's logout events to the KP logout listener held by KPSuperCallBackManager,
 * passing false for a plain logout and true for an account switch. Nothing is sent while no
 * listener is registered.
 */
package com.beltato.dkp;

import com.cyjh.pay.callback.LogoutCallBack;

class DeepLogoutCallBack implements LogoutCallBack {
	
	final DeepCallBackManager manager;
	
	DeepLogoutCallBack(DeepCallBackManager manager) {		
		this.manager = manager;
	}
	
	@Override
    public void onLogout() {
		if(KPSuperCallBackManager.getIncetance().getKPLogoutCallBack() != null) {
			KPSuperCallBackManager.getIncetance().getKPLogoutCallBack().onLogout(false);
		}
    }

	@Override
    public void onSwitch() {
		if(KPSuperCallBackManager.getIncetance().getKPLogoutCallBack() != null) {
			KPSuperCallBackManager.getIncetance().getKPLogoutCallBack().onLogout(true);
		}
    }

}
