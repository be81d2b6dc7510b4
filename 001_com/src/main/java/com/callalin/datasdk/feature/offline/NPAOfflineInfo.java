package com.callalin.datasdk.feature.offline;

import com.callalin.datasdk.core.NPAContextManager;
import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo;
import com.callalin.datasdk.storage.NPALogRepository;
import com.callalin.datasdk.storage.NPALogRepositoryImpl;
import com.callalin.datasdk.util.NPAFileManager;

/**
 * Offline mode: logs are kept while the network is away, up to the storage limit counted in bytes.
 */
public class NPAOfflineInfo {
    private static final NPAOfflineInfo INSTANCE = new NPAOfflineInfo();

    private volatile boolean offlineModeOn;

    private NPAOfflineInfo() {
    }

    public static NPAOfflineInfo getInstance() {
        return INSTANCE;
    }

    public boolean isOfflineModeOn() {
        return offlineModeOn;
    }

    public void setOfflineModeOn(boolean offlineModeOn) {
        this.offlineModeOn = offlineModeOn;
    }

    public boolean isCurrentNetworkUnavailable() {
        return NPASystemInfo.getInstance().isCurrentNetworkUnavailable();
    }

    /**
     * The stored files and database together against the repository's limit, which offline mode sets in bytes.
     */
    public boolean isOverMaxStorage() {
        NPALogRepository repository = NPALogRepositoryImpl.getInstance();
        if (repository == null || NPAContextManager.getInstance().getContext() == null) {
            return false;
        }
        long usedSize = NPAFileManager.getInstance().loadTotalFileSize(NPAContextManager.getInstance().getContext());
        return usedSize >= repository.getStorageLimitSize();
    }
}
