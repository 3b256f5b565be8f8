package cn.norrovia.base.myinterface;

import com.eclipsesource.json.JsonValue;

/**
 * 广告模块接口
 */
public interface ULIAdv {
    void onConstructorAdv();

    void initModuleAdv();

    void showSplashAdv(JsonValue json);

    void showVideoAdv(JsonValue json);

    void showBannerAdv(JsonValue json);

    void showInterstitialAdv(JsonValue json);

    void showUrlAdv(JsonValue json);

    void showEmbeddedAdv(JsonValue json);
}
