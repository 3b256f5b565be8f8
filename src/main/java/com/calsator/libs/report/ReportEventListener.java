/*
 * Generic callbacks for download, install and app-start progress, each taking a bean of type T.
 */
package com.calsator.libs.report;

import java.io.Serializable;

public interface ReportEventListener<T> extends Serializable {

    void onAppStart(T bean);

    void onInstallSuccess(T bean);

    void onInstallStart(T bean);

    void onDownloadSuccess(T bean);

    void onDownloadStart(T bean);
}
