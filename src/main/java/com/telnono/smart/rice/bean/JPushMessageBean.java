/*
 * Push message wrapper. It maps keys prefixed with n_, plus msg_id and rom_type, onto fields whose
 * getters drop the prefix.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

public class JPushMessageBean {

    /**
     * getContent, getTitle and getExtras read these fields, so callers never see the n_ key names.
     */
    @SerializedName("n_content")
    private String nContent;
    @SerializedName("n_extras")
    private JPushExtraBean nExtras;
    @SerializedName("n_title")
    private String nTitle;
    @SerializedName("msg_id")
    private String msgId;
    /**
     * A boxed Byte, so a missing value stays null. Callers must check it before unboxing.
     */
    @SerializedName("rom_type")
    private Byte romType;

    public String getContent() {
        return nContent;
    }

    public JPushExtraBean getExtras() {
        return nExtras;
    }

    public String getMsgId() {
        return msgId;
    }

    public Byte getRomType() {
        return romType;
    }

    public String getTitle() {
        return nTitle;
    }
}
