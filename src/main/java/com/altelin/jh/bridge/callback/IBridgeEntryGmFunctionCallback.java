/*
 * Called with a Context when the channel asks the game to open its GM function.
 */
package com.altelin.jh.bridge.callback;

import android.content.Context;

/**
 * 渠道请求进入游戏GM功能的回调
 */
public interface IBridgeEntryGmFunctionCallback {

    void onEntryGmFunction(Context context);
}
