// Stand-in for the Sigmob SDK's (obfuscated) Volley download request com.sigmob.volley.toolbox.d, names as called:
// a = URL, b = material kind, c = target file path, i = the error of a failed download.
package com.sigmob.volley.toolbox;

public class d {

    public enum a {
        PICTURE
    }

    public String a;
    public a b;
    public String c;
    public i i;
}
