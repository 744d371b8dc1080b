/*
 * Collects feedback text and, on submit, sends it with the logged-in user's phone number through
 * FeedbackPresenter, whose reply arrives in onResult.
 */
package com.galdaria.buyer.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.presenter.FeedbackPresenter;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.FeedbackView;

public class FeedbackActivity extends BaseActivity implements FeedbackView {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtRight)
    TextView txtRight;
    @BindView(R.id.editContent)
    EditText content;
    private FeedbackPresenter presenter;

    @Override
    protected int getRootView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("意见反馈");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("提交");
        presenter=new FeedbackPresenter(this);
    }
    @OnClick({R.id.imgBack,R.id.txtRight})
    void onClick(View v){
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtRight:
                // Empty text stops here with a prompt. Whitespace-only text passes, since
                // TextUtils.isEmpty checks only the length.
                if(TextUtils.isEmpty(content.getText().toString())){
                    CustomToast.showToast(this,"请填写您的意见",2000);
                    break;
                }
                // A null Api.info is treated as not logged in; the phone number sent with the
                // feedback comes from it.
                if(Api.info!=null){
                    presenter.setFeedback(Api.info.getPhoneNumber(),content.getText().toString());
                }else{
                    CustomToast.showToast(this,"请先登录",2000);
                }
                break;
        }
    }

    @Override
    public void onResult(BaseModel model) {
        // Api.OK thanks the user and closes the screen, and Api.LOG asks for login. Any other code
        // shows the server's message and keeps the text for another try.
        if(model.getCode()== Api.OK){
            CustomToast.showToast(this,"提交成功，感谢您提供的宝贵意见",3000);
            finish();
        }else if(model.getCode()==Api.LOG){
            CustomToast.showToast(this,"请先登录",2000);
        }else{
            CustomToast.showToast(this,model.getMsg(),2000);
        }
    }
}
