/*
 * Lists push messages from the list given at construction, with each row showing the message time
 * in textView and its content in tvMessageContent.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.pushlibrary.MessageModel;

import java.util.List;

/**
 * 消息列表
 */

public class MessageAdapter extends CommonRecyclerAdapter<MessageModel> {

    public MessageAdapter(@NonNull Context context, int layoutResId, List<MessageModel> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, MessageModel item, int position) {
        // Both values are written exactly as the model returns them; no formatting happens here.
        helper.setText(R.id.textView, item.getTime());
        helper.setText(R.id.tvMessageContent, item.getContent());
    }
}
