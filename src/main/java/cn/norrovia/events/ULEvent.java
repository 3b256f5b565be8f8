package cn.norrovia.events;

/**
 * 事件
 */
public class ULEvent {
    public Object data;
    boolean stopped;

    public ULEvent(Object data) {
        this.data = data;
    }

    /**
     * 本次派发不再传给后续监听
     */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
