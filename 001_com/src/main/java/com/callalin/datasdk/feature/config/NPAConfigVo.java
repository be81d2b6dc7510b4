package com.callalin.datasdk.feature.config;

/**
 * The configuration response: config server, log server and environment sections, each optional.
 */
public class NPAConfigVo {
    private ConfigServerVo configServer;
    private LogServerVo logServer;
    private EnvironmentVo environment;

    public ConfigServerVo getConfigSever() {
        return configServer;
    }

    public LogServerVo getLogServer() {
        return logServer;
    }

    public EnvironmentVo getEnvironment() {
        return environment;
    }

    public static class ConfigServerVo {
        private String protocol;
        private String[] addressList;

        public String getProtocol() {
            return protocol;
        }

        public String[] getAddressList() {
            return addressList;
        }
    }

    public static class LogServerVo {
        private String protocol;
        private String[] addressList;

        public String getProtocol() {
            return protocol;
        }

        public String[] getAddressList() {
            return addressList;
        }
    }

    /**
     * Periods are strings such as "30s", "5m" or "500" (ms), read by NPAScheduler.setPeriod.
     */
    public static class EnvironmentVo {
        private int storageCapacity;
        private int chunkCount;
        private String logPeriod;
        private String reloadPeriod;
        private String snapshotPeriod;

        public int getStorageCapacity() {
            return storageCapacity;
        }

        public int getChunkCount() {
            return chunkCount;
        }

        public String getLogPeriod() {
            return logPeriod;
        }

        public String getReloadPeriod() {
            return reloadPeriod;
        }

        public String getSnapshotPeriod() {
            return snapshotPeriod;
        }
    }
}
