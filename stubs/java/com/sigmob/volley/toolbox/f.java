// Stand-in for the Sigmob SDK's (obfuscated) Volley download callbacks com.sigmob.volley.toolbox.f.a:
// a(d) done, a(d, loaded, total) progress, b(d) cancelled, c(d) failed (d.i holds the error).
package com.sigmob.volley.toolbox;

public interface f {

    interface a {
        void a(d request);

        void a(d request, long loaded, long total);

        void b(d request);

        void c(d request);
    }
}
