package com.valretix.core.bean;

/** The touch points of a click. */
public class MotionEventWrapper {
    public float downX;
    public float downY;
    public float upX;
    public float upY;
}
