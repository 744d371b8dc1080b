/*
 * Runs the password-reset screen, where a phone number, a verification code and a new password are
 * entered. The send button asks the server for a code and, on success, locks itself for a
 * 60-second countdown. The isTime flag links the click handler, the server reply and the timer.
 * One text watcher shared by all three fields recolours the change button. The change button
 * checks the phone number and submits it with the code and the MD5 of the new password, closing
 * the screen when the server accepts.
 */
package com.galdaria.buyer.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.VerificationCodeModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.L;
import com.galdaria.buyer.util.MD5;
import com.galdaria.buyer.util.PhonenumberCheck;
import com.galdaria.buyer.util.Util;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class RetrievepasswordActivity extends BaseActivity {

    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.btSend)
    Button btSend;
    @BindView(R.id.btChange)
    Button btChange;

    /**
     * True while a new code may be requested. A successful send sets it to false, and the timer's
     * onFinish sets it back to true, so taps on btSend during the countdown do nothing.
     */
    private boolean isTime = true;
    /**
     * Holds the running countdown so onDestroy can cancel it. It stays null until the first code
     * is sent.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher is a field initializer, so it already exists when onCreate runs. Sharing one
        // instance means an edit in any of the three fields re-checks all of them.
        editPhone.addTextChangedListener(textWatcher);
        editCode.addTextChangedListener(textWatcher);
        editPassword.addTextChangedListener(textWatcher);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_retrieve_password;
    }

    @OnClick({R.id.imgBack, R.id.btSend, R.id.btChange, R.id.txtSignin, R.id.txtRegister})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btSend:
                // Blocks repeat requests while the countdown runs. The flag is checked again in
                // the reply, because several taps can be made before the first reply arrives.
                if (isTime) {
                    sendCode();
                }
                break;
            case R.id.btChange:
                checkInput();
                break;
            case R.id.txtRegister://注册
                Intent intentRegist = new Intent(RetrievepasswordActivity.this, RegisterActivity.class);
                startActivity(intentRegist);
                break;
            case R.id.txtSignin://登录
                Intent intentSign = new Intent(RetrievepasswordActivity.this, LoginActivity.class);
                startActivity(intentSign);
                break;
        }
    }

    /**
     * Takes whole seconds: 60 becomes a 60 000 ms timer ticking every 1000 ms. On each tick the
     * label shows the remaining milliseconds divided by 1000, truncated, so 59 999 ms is shown as
     * 59.
     */
    private void startCountDownTime(long time) {
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btSend.setText("（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                // Re-enables sending and restores the original label and the active colour, which
                // sendCode swapped out when the countdown started.
                isTime = true;
                btSend.setText("发送验证码");
                btSend.setBackgroundResource(R.color.pinkText);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching this activity's views
        // after it is destroyed. The check skips the case where no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the grey background if any field is empty and pink only when all three have
            // text. Only the colour changes; btChange still responds to clicks either way.
            if (Util.isEditTextEmpty(editPhone) || Util.isEditTextEmpty(editPassword) || Util.isEditTextEmpty(editCode)) {
                btChange.setBackgroundResource(R.color.normalButtonBg);
            } else {
                btChange.setBackgroundResource(R.color.pinkText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /*
     *  @description：获取验证码
     */
    private void sendCode() {
        // A phone number that fails the check is never sent. The user only gets a toast.
        if (!PhonenumberCheck.isPhoneLegal(editPhone.getText().toString())) {
            CustomToast.showToast(RetrievepasswordActivity.this, "请输入正确的手机号码", 2000);
        } else {
            // The "findPass" argument is passed along with the number to the verification-code
            // request.
            RetrofitClient.getInstance().getVerificationCode(editPhone.getText().toString(), "findPass")
                    .subscribe(new Observer<BaseModel<VerificationCodeModel>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull BaseModel<VerificationCodeModel> verificationCodeModelBaseModel) {
                            if (verificationCodeModelBaseModel != null) {
                                // The countdown starts only for an OK code. It also needs isTime
                                // still true, so two accepted replies from quick repeated taps
                                // start just one timer.
                                if (verificationCodeModelBaseModel.getCode() == Api.OK && isTime) {
                                    isTime = false;
                                    btSend.setBackgroundResource(R.color.normalButtonBg);
                                    startCountDownTime(60);
                                }
                                // The server's message is shown whether the request succeeded or
                                // failed. A null reply shows nothing.
                                CustomToast.showToast(RetrievepasswordActivity.this, verificationCodeModelBaseModel.getMsg(), 2000);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A network or parsing failure is only logged. The user gets no
                            // message, and the button stays available.
                            L.d(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /*
     *  @description：提交
     */
    private void checkInput() {
        String phone = editPhone.getText().toString();
        if (!PhonenumberCheck.isPhoneLegal(phone)) {
            CustomToast.showToast(RetrievepasswordActivity.this, "请输入正确的手机号码", 2000);
        } else {
            //找回密码
            RetrofitClient.getInstance().getRetrievepassword(phone, editCode.getText().toString(), MD5.MD5Encode(editPassword.getText().toString()))
                    .subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull BaseModel model) {
                            if (model != null) {
                                if (model.getCode() == Api.OK) {
                                    // Only an OK code closes the screen. Any other code leaves the
                                    // entered data in place, and the toast below shows the
                                    // server's reason in both cases.
                                    finish();
                                }
                                CustomToast.showToast(RetrievepasswordActivity.this, model.getMsg(), 2000);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            CustomToast.showToast(RetrievepasswordActivity.this, getResources().getString(R.string.load_error), 2000);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
