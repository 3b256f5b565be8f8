package com.valretix.adutil.safe.base;

/** The device ids the OAID helper found (empty when unsupported). */
public class APPIDS {
    private String OAID = "";
    private String VAID = "";
    private String AAID = "";

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    public String getVAID() {
        return VAID;
    }

    public void setVAID(String VAID) {
        this.VAID = VAID;
    }

    public String getAAID() {
        return AAID;
    }

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }
}
