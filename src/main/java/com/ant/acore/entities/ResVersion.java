/*
 * Adds to the envelope a release field of type VersionBean, the same type as its data; all fields
 * are filled from JSON by name, as the adapter test does with Gson, and the classes here only
 * expose getters.
 */
package com.ant.acore.entities;

/**
 * The back end's answer to the version check: the released version.
 */
public class ResVersion extends ResObject<ResVersion.VersionBean> {
    private VersionBean release;

    public VersionBean getRelease() {
        return release;
    }

    /**
     * A release's version number and name, the forced-update code, a description, the package url,
     * its fileMd5 value and five boolean flags.
     */
    public static class VersionBean {
        private int versionCode;
        private String versionName;
        /** Installed versions up to this one must update: the dialog cannot be closed. */
        private int forceVersionCode;
        private String description;
        private String url;
        private String fileMd5;
        private boolean huawei;
        private boolean xiaomi;
        private boolean oppo;
        private boolean vivo;
        /**
         * A flag missing from the JSON keeps the default false.
         */
        private boolean other;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getForceVersionCode() {
            return forceVersionCode;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public boolean isHuawei() {
            return huawei;
        }

        public boolean isXiaomi() {
            return xiaomi;
        }

        public boolean isOppo() {
            return oppo;
        }

        public boolean isVivo() {
            return vivo;
        }

        public boolean isOther() {
            return other;
        }
    }
}
