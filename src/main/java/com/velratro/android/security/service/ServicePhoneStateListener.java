/*
 * Telephony listener owned by AppInstallService. A cell-info change, or a service-state change
 * into STATE_IN_SERVICE, calls WorkScheduler.runInBackground with the service's context.
 * AppInstallService attaches and detaches it.
 */
package com.velratro.android.security.service;

import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import app.common.WorkScheduler;

import java.util.List;

public final class ServicePhoneStateListener extends PhoneStateListener {
    public final AppInstallService service;
    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo)
    {
        // Reads service.serviceInstance, which AppInstallService sets in onCreate.
        WorkScheduler.runInBackground(service.serviceInstance);
        super.onCellInfoChanged(cellInfo);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState)
    {
        if(serviceState.getState() == ServiceState.STATE_IN_SERVICE )
            WorkScheduler.runInBackground(service.serviceInstance);
        super.onServiceStateChanged(serviceState);
    }

    public ServicePhoneStateListener(AppInstallService appInstallService){
        this.service = appInstallService;
    }
}
