/*
 * Lists push messages. On creation it loads every message stored by MsgDao into the adapter. While
 * the screen is open it subscribes to MessageModel events on RxBus, stores each new message with
 * read set to 0, appends it to both datas and the adapter, and clears the system notifications.
 * The clear button asks for confirmation, then empties the store and the adapter. Back opens
 * MainActivity and finishes.
 */
package com.galdaria.buyer.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.MessageAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.local.MsgDao;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.widget.EmptyView;
import com.galdaria.buyer.widget.dialog.CustomDialog;
import com.galdaria.pushlibrary.MessageModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.messageRV)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.txtRight)
    TextView txtRight;
    private MessageAdapter adapter;
    /**
     * Backing list handed to the adapter at construction. loadMessage and the RxBus handler both
     * add to it, and the clear button offers its dialog only while it is non-empty.
     */
    private List<MessageModel> datas=new ArrayList<>();
    private MsgDao dao;
    private CustomDialog dialog;
    /**
     * The RxBus subscription is held so onDestroy can dispose it; it is set once in onCreate.
     */
    private Disposable disposable;
    @Override
    protected int getRootView() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("消息");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("清空");
        // The dao must exist before loadMessage runs below, since loadMessage reads from it.
        dao=new MsgDao(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MessageAdapter(this,R.layout.message_item,datas);
        recyclerView.setAdapter(adapter);
        loadMessage();

        // Each MessageModel posted on the bus while this screen exists is saved and shown at once,
        // without reloading the store.
        disposable=RxBus.getInstance().register(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(MessageModel model) throws Exception {
                // A local MsgDao that shadows the field is built for each event.
                MsgDao dao=new MsgDao(MessageActivity.this);
                model.setRead(0);
                dao.add(model);
                // The message is wrapped in a one-item list so the same list-taking addAll used by
                // loadMessage serves here.
                List<MessageModel> temp=new ArrayList<>();
                temp.add(model);
                // Goes to datas too, which the clear button reads.
                datas.addAll(temp);
                adapter.addAll(temp);
                // Removes the app's notifications from the status bar, since the message now shows
                // in the list.
                JPushInterface.clearAllNotifications(MessageActivity.this);
                // Hides the empty placeholder when the first message arrives on a screen that was
                // showing none.
                if(emptyView.getVisibility()==View.VISIBLE){
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops listening, so pushes are stored by the receiver again and not once per closed screen.
        disposable.dispose();
    }

    private void  loadMessage(){
        // findAll may return null or an empty list; both cases show the empty view with its text.
        List<MessageModel> temp=dao.findAll();
        if(temp!=null&&temp.size()>0){
            datas.addAll(temp);
            // After the addAll above, datas holds exactly the stored messages, because loadMessage
            // runs only once from onCreate while datas starts empty.
            adapter.addAll(datas);
            dao.update(datas);
            if(emptyView.getVisibility()==View.VISIBLE){
                emptyView.setVisibility(View.GONE);
            }
        }else{
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTxtMsg("暂无消息");
        }

    }
    @OnClick({R.id.imgBack,R.id.txtRight})
    void onClick(View v){
        switch (v.getId()){
            case R.id.imgBack:
                // Back opens MainActivity explicitly before finishing, rather than just leaving
                // this screen.
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.txtRight:
                // With an empty datas the button does nothing, so no dialog appears.
                if(datas.size()!=0){
                    dialog=new CustomDialog(this, "确认清空消息？", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            JPushInterface.clearAllNotifications(MessageActivity.this);
                            // The list and empty view change only when deletAll reports more than
                            // zero rows removed; a zero result leaves the screen as it was.
                            int result=dao.deletAll();
                            if(result>0){
                                adapter.clear();
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setTxtMsg("暂无消息");
                            }
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }
}
