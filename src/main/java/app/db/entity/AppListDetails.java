/*
 * One row of AppListDetails: an installed package with its times, flags and store details.
 */
package app.db.entity;

public final class AppListDetails {

    public String appName;
    public String packageName;
    public String version;
    public String installTime;
    public String updateTime;
    public int type;
    public boolean isPlayProtected;
    public AppCategories appCategories;
    public int status;
    public int malwareStatus;
    public int modStatus;
    public int id;

    public AppListDetails(String appName, String packageName, String version, String installTime,
            String updateTime, int type, boolean isPlayProtected, AppCategories appCategories,
            int status, int malwareStatus, int modStatus) {
        this.appName = appName;
        this.packageName = packageName;
        this.version = version;
        this.installTime = installTime;
        this.updateTime = updateTime;
        this.type = type;
        this.isPlayProtected = isPlayProtected;
        this.appCategories = appCategories;
        this.status = status;
        this.malwareStatus = malwareStatus;
        this.modStatus = modStatus;
    }
}
