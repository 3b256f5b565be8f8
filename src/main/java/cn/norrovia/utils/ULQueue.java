package cn.norrovia.utils;

import java.util.LinkedList;

/**
 * 先进先出队列
 */
public class ULQueue {
    private final LinkedList<Object> list = new LinkedList<Object>();

    public void enQueue(Object obj) {
        list.addLast(obj);
    }

    public Object deQueue() {
        return list.pollFirst();
    }

    public int QueueLength() {
        return list.size();
    }
}
