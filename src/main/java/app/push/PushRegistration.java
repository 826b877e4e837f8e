/*
 * Holds a push alias for Gson serialization, and its two registration fields are written to JSON
 * as registration_id and registration_ids.
 */
package app.push;

import app.api.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class PushRegistration extends BaseBean {
    public PushRegistration(String alias) {
        this.alias = alias;
    }

    private String alias;
    @SerializedName("registration_id")
    private String registrationId;
    @SerializedName("registration_ids")
    private String registrationIds = registrationId;
}
