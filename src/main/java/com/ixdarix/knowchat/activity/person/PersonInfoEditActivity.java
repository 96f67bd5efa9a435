/*
 * Edits the signed-in member's nickname and city. onCreate fills the fields from a PersonInfo
 * extra or, when that extra is absent, from a POST that asks for the member's own info. save sends
 * both trimmed values and, on success, returns to the caller. Every request is tagged with this
 * activity, so onDestroy can cancel the ones still pending.
 */
package com.ixdarix.knowchat.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.PersonInfo;
import com.ixdarix.knowchat.entity.PersonInfoRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.onpack.PersonAllModifyVestOnPack;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 编辑本人资料（昵称、城市）：资料取 "PersonInfo"，没有时向服务器查询；保存后以结果 1（"modified"）关闭
 */
public class PersonInfoEditActivity extends BaseActivity {

    private EditText nicknameView;
    private EditText cityView;
    /**
     * Read from preferences once; it is both the requester and the target of the load, and the id
     * whose data save modifies.
     */
    private String myMemberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_edit_activity);
        nicknameView = findView(R.id.etPersonInfoNickname);
        cityView = findView(R.id.etPersonInfoCity);
        findView(R.id.ivPersonInfoBack).setOnClickListener(this);
        findView(R.id.tvPersonInfoSave).setOnClickListener(this);
        myMemberId = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
        PersonInfo info = (PersonInfo) getIntent().getSerializableExtra("PersonInfo");
        if (info != null) {
            bind(info);
        } else {
            PersonInfoRequest request = new PersonInfoRequest(myMemberId, myMemberId);
            ApiRequest<String> apiRequest = new ApiRequest<>(Request.Method.POST, request.getUrl(),
                    response -> {
                        PersonInfo loaded = PersonInfo.parse(response);
                        // Success is judged from the parsed returnFlag, while the failure text is
                        // read from the raw fields map, with a default when ReturnText is missing.
                        if ("#SUCCESS#".equals(loaded.returnFlag)) {
                            bind(loaded);
                        } else {
                            ToastUtils.show(this, PackXml.fields(response).getOrDefault("ReturnText", "获取资料失败"));
                        }
                    }, error -> ToastUtils.show(this, "网络异常，请稍后重试"));
            apiRequest.setBody(request.getBody());
            // The activity tag links this request to the cancelAll in onDestroy.
            RequestManager.getInstance(this).add(apiRequest, RequestManager.getTag(this));
        }
    }

    private void bind(PersonInfo info) {
        nicknameView.setText(info.nickName);
        cityView.setText(info.city);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivPersonInfoBack) {
            finish();
        } else if (v.getId() == R.id.tvPersonInfoSave) {
            save();
        }
    }

    private void save() {
        String nickname = nicknameView.getText().toString().trim();
        // A nickname made only of spaces becomes empty after trim and is rejected; the city may be
        // empty and is sent as an empty string.
        if (nickname.isEmpty()) {
            ToastUtils.show(this, "昵称不能为空");
            return;
        }
        PersonAllModifyVestOnPack onPack = new PersonAllModifyVestOnPack();
        onPack.setMemberID(myMemberId);
        onPack.setNickname(nickname);
        onPack.setCity(cityView.getText().toString().trim());
        ApiRequest<String> apiRequest = new ApiRequest<>(Request.Method.POST, onPack.getUrl(), response -> {
            Map<String, String> fields = PackXml.fields(response);
            if ("#SUCCESS#".equals(fields.get("ReturnFlag"))) {
                ToastUtils.show(this, "保存成功");
                // The caller receives result code 1 together with the boolean extra modified set
                // to true.
                setResult(1, new android.content.Intent().putExtra("modified", true));
                finish();
            } else {
                ToastUtils.show(this, fields.getOrDefault("ReturnText", "保存失败"));
            }
        }, error -> ToastUtils.show(this, "网络异常，请稍后重试"));
        // The save body is the pack's XML, while the load request uses the request object's
        // getBody.
        apiRequest.setBody(onPack.getXml());
        RequestManager.getInstance(this).add(apiRequest, RequestManager.getTag(this));
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity before teardown, so Volley delivers no
        // reply to a destroyed screen.
        RequestManager.getInstance(this).cancelAll(RequestManager.getTag(this));
        super.onDestroy();
    }
}
