package com.valretix.adutil.parser;

import java.util.List;

/** One native ad as a channel delivered it. */
public class NativeAdBeanPro {
    public String clickUrl;
    public String ourBlockId;
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imageUrls;
}
