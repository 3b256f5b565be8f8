package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件派发：优先级高的先收到，同优先级按注册顺序；once 监听在执行前移除
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance;

    private final HashMap<String, List<Listener>> listenerMap = new HashMap<String, List<Listener>>();

    public static ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        add(type, new Listener(priority, false, callBack));
    }

    public void once(String type, int priority, ULEvent.EventCallBack callBack) {
        add(type, new Listener(priority, true, callBack));
    }

    private void add(String type, Listener listener) {
        List<Listener> list = listenerMap.get(type);
        if (list == null) {
            list = new ArrayList<Listener>();
            listenerMap.put(type, list);
        }
        int index = 0;
        while (index < list.size() && list.get(index).priority >= listener.priority) {
            index++;
        }
        list.add(index, listener);
    }

    /**
     * @return 是否有监听执行
     */
    public boolean dispatchEventWith(String type, Object data) {
        List<Listener> list = listenerMap.get(type);
        if (list == null) {
            return false;
        }
        ULEvent event = new ULEvent(data);
        boolean ran = false;
        for (Listener listener : new ArrayList<Listener>(list)) {
            if (listener.once && !list.remove(listener)) {
                continue;
            }
            ran = true;
            listener.callBack.callEvent(event);
            if (event.stopped) {
                break;
            }
        }
        return ran;
    }

    private static class Listener {
        final int priority;
        final boolean once;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, boolean once, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.once = once;
            this.callBack = callBack;
        }
    }
}
