package com.elvatix.adunion.core.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;



import com.elvatix.adunion.AdUnionParams;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    private final BlockingQueue<String> queries = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mobile_union/media.log", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                queries.add(exchange.getRequestURI().getRawQuery());
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        StatReporter.statUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile_union/media.log";
        AdUnionSDK.init(RuntimeEnvironment.getApplication(),
                new AdUnionParams.Builder("4399 app").build(), new OnAuInitListener() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(String msg) {
                        throw new AssertionError(msg);
                    }
                });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String next() throws InterruptedException {
        return queries.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void reportsSendTheStatQueryAndNullPositionSendsNothing() throws Exception {
        StatReporter.reportShow(new AdPosition("gdt", "gdt_splash_1", "1001"), "splash");
        assertEquals("appId=4399+app&adType=splash&channel=gdt&posId=1001&cPosId=gdt_splash_1"
                + "&version=V1.2.6&source=show", next());

        AdPosition position = new AdPosition("toutiao", null, "2001");
        StatReporter.report(null, "video", "show");
        StatReporter.reportRequest(position, "video");
        StatReporter.reportVideoNotComplete(position, "video");
        StatReporter.reportVideoError(position, "video");
        StatReporter.reportClick(position, "video");

        String prefix = "appId=4399+app&adType=video&channel=toutiao&posId=2001&cPosId=&version=V1.2.6&source=";
        for (String source : new String[]{"req", "video_not_complete", "video_error", "click"}) {
            assertEquals(prefix + source, next());
        }
        assertNull(queries.poll(300, TimeUnit.MILLISECONDS));
    }
}
