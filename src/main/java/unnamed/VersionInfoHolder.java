/*
 * Holds one VersionsInfo reference set at construction; the getter returns that same reference.
 */
package unnamed;

import com.app.bfb.start_up.entities.VersionsInfo;

public class VersionInfoHolder {
    private VersionsInfo versionInfo;

    public VersionInfoHolder(VersionsInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionsInfo getVersionInfo() {
        return versionInfo;
    }
}
