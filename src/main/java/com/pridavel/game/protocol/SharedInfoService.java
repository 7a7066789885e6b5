/*
 * Keeps whether the user agreed to the protocol in the private "shared_info" preferences file.
 * Each getInstance call makes a new wrapper, but all of them read and write the same file.
 */
package com.pridavel.game.protocol;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedInfoService {

    private final SharedPreferences mPreferences;

    private SharedInfoService(Context context) {
        mPreferences = context.getSharedPreferences("shared_info", Context.MODE_PRIVATE);
    }

    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public boolean getIsAgreeProtocol() {
        // False until a value has been stored.
        return mPreferences.getBoolean("is_agree_protocol", false);
    }

    public void setIsAgreeProtocl(boolean isAgree) {
        mPreferences.edit().putBoolean("is_agree_protocol", isAgree).apply();
    }
}
