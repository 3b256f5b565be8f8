/*
 * An empty placeholder class with no members or behavior.
 */
package com.valretix.room_qys;

public class Stub {
}
