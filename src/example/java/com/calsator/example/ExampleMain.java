package com.calsator.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs the example app's parts under Robolectric (the Android host here) and prints what came back. */
public class ExampleMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(
                // one launcher class per part, each an app using that SDK
                ValretixExample.class,
                UlExample.class,
                QyExample.class
        );
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "example: ok" : "example: failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
