/*
 * Serializable holder for two int values, first and second, written and read through plain
 * accessors with no range checks.
 */
package com.calsator.libs.event;

import java.io.Serializable;

public class AdvertEvent implements Serializable
{
    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
