package cn.norrovia.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.norrovia.base.myinterface.ULIApplication;

import java.util.List;

/**
 * 游戏的 Application：启动 UL 配置 "ul_applications" 所列的 ULIApplication
 */
public class ULApplication extends Application {
    private static Application mApplication;
    private List<ULIApplication> applications;

    public static Application getMApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplication = this;
        applications = ULConfig.createByName("ul_applications", ULIApplication.class);
        for (ULIApplication item : applications) {
            item.onFakeAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ULIApplication item : applications) {
            item.onFakeCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ULIApplication item : applications) {
            item.onFakeConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ULIApplication item : applications) {
            item.onFakeLowMemory();
        }
    }
}
