// Stand-in of Alibaba Baichuan's activity-result hook for this app: no Alibaba page ever answers.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
