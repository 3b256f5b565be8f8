package cn.norrovia.reflecter;

/**
 * 游戏接收 UL 回调
 */
public interface NorroViaListener {
    void onResponse(String msg);
}
