/*
 * One row of EventDetails: the object an event found; startTime and endTime come from its
 * EventMaster row when read.
 */
package app.db.entity;

public final class EventDetails {

    public int pid;
    public int eventId;
    public String md5;
    public String sha;
    public long size;
    public String name;
    public String appInterName;
    public String sfc;
    public String cfc;
    public String kfc;
    public String path;
    public String objName;
    public String objMd5;
    public String store;
    public String marketName;
    public String logo;
    public Boolean devAdmin;
    public Boolean devAccess;
    public String detectionName;
    public String signId;
    public Boolean isPlayProtect;
    public Boolean isUpdateFor;
    public String scanLoc;
    public String appInstallTime;
    public String startTime;
    public String endTime;
    public String error;

    public EventDetails() {
    }

    public EventDetails(int pid, int eventId, String md5, long size, String name, String appInterName,
            String path, String store, String marketName, String logo, Boolean devAdmin,
            Boolean devAccess, String detectionName, String signId, Boolean isPlayProtect,
            Boolean isUpdateFor, String scanLoc, String appInstallTime, String error) {
        this.pid = pid;
        this.eventId = eventId;
        this.md5 = md5;
        this.size = size;
        this.name = name;
        this.appInterName = appInterName;
        this.path = path;
        this.store = store;
        this.marketName = marketName;
        this.logo = logo;
        this.devAdmin = devAdmin;
        this.devAccess = devAccess;
        this.detectionName = detectionName;
        this.signId = signId;
        this.isPlayProtect = isPlayProtect;
        this.isUpdateFor = isUpdateFor;
        this.scanLoc = scanLoc;
        this.appInstallTime = appInstallTime;
        this.error = error;
    }
}
