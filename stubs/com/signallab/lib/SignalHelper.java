// Stand-in for com.signallab.lib.SignalHelper: asks for the VPN permission as Android does and starts or stops the VPN service.
package com.signallab.lib;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.signallab.lib.model.VpnConfig;

public class SignalHelper {
    private static final SignalHelper instance = new SignalHelper();

    public static SignalHelper getInstance() {
        return instance;
    }

    /** The permission request to send, or null when the permission is given. */
    public Intent startVpn(Context context, VpnConfig config) {
        return VpnService.prepare(context);
    }

    /** Starts the service when the permission is given; otherwise returns the permission request. */
    public Intent startVpn(Context context, VpnConfig config, Class<? extends SignalService> service) {
        Intent permission = startVpn(context, config);
        if (permission == null) context.startService(new Intent(context, service));
        return permission;
    }

    public void stopVpn() {
        SignalService.stopRunning();
    }
}
