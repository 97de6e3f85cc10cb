// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanUseLocation() { return false; }
    public VLocation getLocation() { return null; }
    public boolean isCanUsePhoneState() { return false; }
    public String getImei() { return null; }
    public boolean isCanUseWifiState() { return false; }
    public boolean isCanUseMac() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
    public boolean isCanUseAndroidId() { return false; }
    public boolean isCanUseApplist() { return false; }
    public boolean isCanUseIp() { return false; }
}
