// Stand-in for the Sigmob SDK's (obfuscated) Volley error com.sigmob.volley.toolbox.i: a message and the HTTP
// answer (a.a = status), null when no answer came.
package com.sigmob.volley.toolbox;

public class i extends Exception {

    public static class Response {
        public final int a;

        public Response(int status) {
            this.a = status;
        }
    }

    public final Response a;

    public i(String message, Response response, Throwable cause) {
        super(message, cause);
        this.a = response;
    }
}
