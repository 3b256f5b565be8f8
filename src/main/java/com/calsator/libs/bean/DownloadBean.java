/*
 * Mutable, serializable record of one app download: package, version, source URL, target path,
 * byte counts, percent progress, status code, file suffix and origin data. Status codes follow the
 * constants below, from STATUS_DEFAULT through STATUS_ERROR. Each String getter replaces a null
 * field with an empty string and keeps it, so after a getter call the field itself is no longer
 * null. Progress is clamped into 0 to 100 in the same read-and-store way.
 */
package com.calsator.libs.bean;

import java.io.Serializable;

public class DownloadBean implements Serializable {

    /**
     * 包名
     */
    public String pkgName;
    /**
     * 版本号
     */
    public int version;
    /**
     * 下载地址
     */
    public String url;
    /**
     * 文件保存路径
     */
    public String path;
    /**
     * 文件总长度
     */
    public long length;
    /**
     * 下载进度
     */
    public long current;
    /**
     * 下载百分比
     */
    public int progress;
    /**
     * 下载状态
     * 0 未下载  1等待下载中  2开始下载  3下载中  4下载完成  5安装成功 6 停止下载   7 下载失败
     */
    public int status;
    /**
     * 文件后缀 .apk cx后缀
     */
    public String postfix = ".apk";
    /**
     * 机构名称
     */
    public String org;
    /**
     * 广告渠道
     */
    public String channel;
    /**
     * 预装应用
     */
    public boolean preInstall;

    /**
     * 0  未下载  1  等待下载中  2   开始下载  3  下载中  4   下载完成   5 安装成功  6 停止下载   7 下载失败
     */
    public static final int STATUS_DEFAULT = 0;
    /**
     * Values 0 to 7 follow the order in the status field's comment: waiting 1, started 2, loading
     * 3, download done 4, installed 5, stopped 6, failed 7.
     */
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_LOADING = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_FINISHED = 5;
    public static final int STATUS_CANCELLED = 6;
    public static final int STATUS_ERROR = 7;

    public static final String POSTFIX_CX = "";
    /**
     * Equals the default value of postfix, so a bean that never sets a suffix counts as an APK
     * download.
     */
    public static final String POSTFIX_APK = ".apk";

    public String getPkgName() {
        if (pkgName == null) {
            // Assigns and returns in one step, so the field stays non-null for later direct reads.
            return pkgName = "";
        }
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        if (url == null) {
            return url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        if (path == null) {
            return path = "";
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Kept apart from progress; nothing here recomputes progress from current and length.
     */
    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public int getProgress() {
        // Clamps on read and writes the result back: a stored 130 returns 100 and a stored -5
        // returns 0. setProgress itself does not check the range.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPostfix() {
        if (postfix == null) {
            return postfix = "";
        }
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getOrg() {
        if (org == null) {
            return org = "";
        }
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getChannel() {
        if (channel == null) {
            return channel = "";
        }
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isPreInstall() {
        return preInstall;
    }

    public void setPreInstall(boolean preInstall) {
        this.preInstall = preInstall;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through the getters, so null strings print as null and
        // progress prints unclamped.
        return "DownloadBean{" +
                "pkgName='" + pkgName + '\'' +
                ", version=" + version +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", length=" + length +
                ", current=" + current +
                ", progress=" + progress +
                ", status=" + status +
                ", postfix='" + postfix + '\'' +
                ", org='" + org + '\'' +
                ", channel='" + channel + '\'' +
                ", preInstall=" + preInstall +
                '}';
    }
}
