package com.calsator.libs.provider;

import android.support.v4.content.FileProvider;

/**
 * quys sdk 文件共享provider
 */
public class QSYFileProvider extends FileProvider{

}
