/*
 * Collects the profile the user completes after registration and turns it into form parameters for
 * the PerfectInfoSubmit port.
 */
package com.ixdarix.knowchat.entity.guard;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册后完善资料：头像、昵称、性别、生日、城市
 */
public class ProfileSubmitPack {

    public String memberId;
    public String selfIconImageClip = "";
    public String selfIconImage = "";
    public String backdropImage = "";
    public String nickname = "";
    public String gender = "";
    public String birthdate = "";
    public String cityCode = "";

    public ProfileSubmitPack(String memberId) {
        this.memberId = memberId;
    }

    public String getUrl() {
        return GuardPortUrl.of("PerfectInfoSubmit");
    }

    public Map<String, String> getParams() {
        // All eight keys are always sent, and any field not set goes out as an empty string. Some
        // keys differ from the field names: selfIconImageClip becomes IconImageClip and cityCode
        // becomes City.
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("IconImageClip", selfIconImageClip);
        params.put("IconImage", selfIconImage);
        params.put("BackdropImage", backdropImage);
        params.put("Nickname", nickname);
        params.put("Gender", gender);
        params.put("BirthDate", birthdate);
        params.put("City", cityCode);
        return params;
    }
}
