package com.galdaria.buyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galdaria.buyer.data.local.MsgDao;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.pushlibrary.MessageModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receives JPush's custom messages. An open MessageActivity gets each one on RxBus and stores it
 * itself; otherwise it is stored unread for the message list.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageModel model = new MessageModel();
        model.setContent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        model.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        if (RxBus.getInstance().hasObservers(MessageModel.class)) {
            RxBus.getInstance().post(model);
        } else {
            new MsgDao(context).add(model);
        }
    }
}
