/*
 * Holds the latest version string and its link, both set and read through plain accessors, and
 * both null until set.
 */
package cn.galritra.weld.network.bean;

public class VersionInfo {
    private String latestVersion;
    private String latestLink;
    public String getLatestVersion() {
        return latestVersion;
    }
    public String getLatestLink() {
        return latestLink;
    }
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
    public void setLatestLink(String latestLink) {
        this.latestLink = latestLink;
    }

}
