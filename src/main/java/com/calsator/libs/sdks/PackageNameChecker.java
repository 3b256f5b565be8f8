/*
 * Decides whether the host app's package name matches the one in the stored SDK config. It returns
 * null on a match and PACKAGE_NAME_ERROR otherwise.
 */
package com.calsator.libs.sdks;

import android.widget.Toast;

import com.calsator.libs.QYSdk;
import com.calsator.libs.config.ErrorCode;
import com.calsator.libs.util.StringUtils;

public class PackageNameChecker {

    public static ErrorCode checkPackageName() {
        if ("debug".equals("release") || "dev"
                .equals("release") || "own".equals("release")) {
            return null;
        }
        // A missing config, or a blank name on either side, fails immediately without showing a
        // toast.
        SdkInitBean bean = SdkConfigStore.getInstance().getConfig();
        String localPackageName = QYSdk.getAppContext().getPackageName();
        // 配置或包名为空时视为不匹配
        if (bean == null || StringUtils.isBlank(bean
                .getPackageName()) || StringUtils.isBlank(localPackageName)) {
            return ErrorCode.PACKAGE_NAME_ERROR;
        }
        // The shorter name must be a substring of the longer one. For example, local com.a.b.demo
        // with remote com.a.b passes, while com.a.c fails.
        String remotePackageName = bean.getPackageName();
        // 较长的包名包含较短的包名即为通过
        boolean isContains = localPackageName.length() >= remotePackageName.length() ?
                localPackageName.contains(remotePackageName) : remotePackageName
                .contains(localPackageName);
        if (isContains) {
            return null;
        }
        // A toast with the error text appears only when both names are present but do not match.
        String msg = ErrorCode.PACKAGE_NAME_ERROR.getMessage();
        Toast.makeText(QYSdk.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        return ErrorCode.PACKAGE_NAME_ERROR;
    }
}
