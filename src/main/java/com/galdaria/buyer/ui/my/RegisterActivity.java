/*
 * Registers a new account from a phone number, an SMS verification code and a password entered
 * twice. The send button requests a code only when the phone number passes PhonenumberCheck and
 * isTime is true. A successful request clears isTime and starts a 60-second countdown whose finish
 * sets it back, which blocks further requests meanwhile. Submitting checks the phone number and
 * that the two passwords match, then sends both MD5 hashes to the register endpoint. An Api.OK
 * reply opens LoginActivity and closes this screen, and the server message is shown as a toast in
 * either case.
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
import com.galdaria.buyer.model.RegisterModel;
import com.galdaria.buyer.model.VerificationCodeModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.L;
import com.galdaria.buyer.util.MD5;
import com.galdaria.buyer.util.PhonenumberCheck;
import com.galdaria.buyer.util.Util;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.btChange)
    Button btChange;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.editPasswordAgain)
    EditText editPasswordAgain;
    @BindView(R.id.btSend)
    Button btSend;
    /**
     * True while a code may be requested. It is false from a successful send until the countdown
     * finishes.
     */
    private boolean isTime=true;
    /**
     * A new timer is created for each successful send and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All four fields must be non-empty for the pink background. Only the colour changes;
            // clickability is not touched.
            if (!Util.isEditTextEmpty(editPhone) && !Util.isEditTextEmpty(editPassword) && !Util.isEditTextEmpty(editCode) && !Util.isEditTextEmpty(editPasswordAgain)) {
                btChange.setBackgroundResource(R.color.pinkText);
            } else {
                btChange.setBackgroundResource(R.color.normalButtonBg);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editPhone.addTextChangedListener(textWatcher);
        editCode.addTextChangedListener(textWatcher);
        editPassword.addTextChangedListener(textWatcher);
        editPasswordAgain.addTextChangedListener(textWatcher);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.imgBack, R.id.btChange, R.id.btSend,R.id.txtSignin})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://返回
                finish();
                break;
            case R.id.btSend://发送
                if (!PhonenumberCheck.isPhoneLegal(editPhone.getText().toString())) {
                    CustomToast.showToast(this, "请输入正确的手机号码", 2000);
                }else {
                    // During a countdown the click is ignored without any message.
                    if(isTime){
                    sendCode();}
                }
                break;
            case R.id.btChange://注册
                checkInput();
                break;
            case R.id.txtSignin://登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

        }
    }

    private void checkInput() {
        String phone = editPhone.getText().toString();
        if (!PhonenumberCheck.isPhoneLegal(phone)) {
            CustomToast.showToast(this, "请输入正确的手机号码", 2000);
        } else {
            String password = editPassword.getText().toString();
            String password2 = editPasswordAgain.getText().toString();
            // Compares the raw texts before hashing, so two empty passwords count as matching
            // here.
            if (!password.equals(password2)) {
                CustomToast.showToast(this, "两次密码输入的不一致", 2000);
            } else {
                // Both hashed passwords are sent; the verification code is sent exactly as typed.
                RetrofitClient.getInstance().getRegister(phone, editCode.getText().toString(), MD5.MD5Encode(password), MD5.MD5Encode(password2)).subscribe(new Observer<BaseModel<RegisterModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseModel<RegisterModel> registerModelBaseModel) {
                        if (registerModelBaseModel != null) {
                            // On Api.OK the screen opens login and finishes. The server message
                            // toast below still shows for both success and failure codes.
                            if (registerModelBaseModel.getCode() == Api.OK) {
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            CustomToast.showToast(RegisterActivity.this, registerModelBaseModel.getMsg(), 3000);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any request or parsing failure shows the generic load_error text instead
                        // of a server message.
                        CustomToast.showToast(RegisterActivity.this, getResources().getString(R.string.load_error), 3000);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from updating the button after the activity is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**开始计时**/
    private void startCountDownTime(long time) {
        //设置倒计时时间
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms remaining shows as "（59s）".
                btSend.setText("（" + millisUntilFinished / 1000 + "s）");

            }

            @Override
            public void onFinish() {
                // Re-enables sending and restores the button's label and colour.
                isTime=true;
                btSend.setText("发送验证码");
                btSend.setBackgroundResource(R.color.pinkText);
            }
        };
        //开始倒计时
        mCountDownTimer.start();
    }

    /**
     * 发送验证码
     **/
    private void sendCode() {
        RetrofitClient.getInstance().getVerificationCode(editPhone.getText().toString(), "").subscribe(new Observer<BaseModel<VerificationCodeModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<VerificationCodeModel> verificationCodeModelBaseModel) {
                if(verificationCodeModelBaseModel!=null){
                    if(verificationCodeModelBaseModel.getCode()==Api.OK){
                        // Re-checking isTime stops a second success response that arrives during a
                        // countdown from starting another timer.
                        if(isTime){
                        isTime=false;

                            btSend.setBackgroundResource(R.color.normalButtonBg);
                            // 60 seconds becomes 60000 ms, with a tick every 1000 ms.
                            startCountDownTime(60);
                        }
                    }
                    CustomToast.showToast(RegisterActivity.this,verificationCodeModelBaseModel.getMsg(),2000);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The failure is only logged. isTime and the button are left unchanged, so the
                // user can tap send again.
                L.d( e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
