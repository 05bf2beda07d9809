/*
 * Confirmation dialog that shows a phone number before registration. Cancel only dismisses the
 * dialog. Any other click routed here dismisses it, posts a request for a registration validation
 * code and opens RegisterActivity2 with the number. The app does not wait for the reply;
 * SmsSendCallBack reports the outcome later with a notice.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.RegisterActivity2;
import com.raldenia.qiangua.common.ApiClient;

import net.tsz.afinal.http.AjaxParams;

public class PhoneVerifyDialog extends Dialog implements OnClickListener {

    private TextView messageView;
    private View cancelButton;
    private View confirmButton;
    private Context context;
    private String phone;

    public PhoneVerifyDialog(Context context, int theme, String phone) {
        super(context, theme);
        this.context = context;
        this.phone = phone;
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);

        messageView.setText(phone);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The activity starts right after post is called, whatever the reply turns out to be. The
     * request uses phoneNum while the intent uses the phone field; onClick passes that same field,
     * so both match. The context argument goes to the callback for its notices.
     */
    public void sendValidCode(Context context, String phoneNum) {
        AjaxParams params = new AjaxParams();
        params.put("phoneNumber", phoneNum);
        params.put("vd", "false");
        ApiClient.getInstance().post("user/createRegisValidCode", params,
                new SmsSendCallBack(this, context));
        Intent intent = new Intent(this.context, RegisterActivity2.class);
        intent.putExtra("phone", phone);
        this.context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            default:
                dismiss();
                sendValidCode(context, phone);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_check_in);
        initViews();
    }

}
