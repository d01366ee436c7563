// Stand-in for the Umeng share SDK's UMShareAPI. Sharing goes through Android's share sheet,
// which returns no result, so there is nothing to hand on from onActivityResult.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
