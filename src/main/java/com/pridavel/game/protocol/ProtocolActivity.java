/*
 * Decides at startup whether to show the privacy-agreement dialog before launching the Unity game
 * screen. onCreate calls initProtocol, which reads a stored agreement flag and, when it is unset,
 * fetches a remote JSON setting whose "paramValue" chooses between showing ProtocolDialog and
 * going on. Every path ends in enterSplash or finish, so this activity always closes itself. The
 * dialog reports back through okCallback, cancelCallback and onCloseDlg.
 */
package com.pridavel.game.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pridavel.game.mtacc.UnityPlayerActivity;
import com.unity3d.player.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends Activity implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {

    /**
     * Static and shared across instances: when non-null, enterSplash only finishes and does not
     * start UnityPlayerActivity again. Nothing in this class assigns it.
     */
    public static Activity mUnityActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProtocol();
    }

    /**
     * The remote request is made only when the stored flag is false; once it is true, the activity
     * goes straight to enterSplash.
     */
    private void initProtocol() {
        //没有同意过隐私协议
        if (!SharedInfoService.getInstance(this).getIsAgreeProtocol()) {

            // A Handler built with no arguments is bound to the looper of the creating thread
            // (here the main thread), so handleMessage runs on the UI thread and may show the
            // dialog.
            HttpsGet.sendHttps(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String result = msg.getData().getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String paramValue = jsonObject.optString("paramValue");
                            Log.d("paramValue:",paramValue);
                            // Example: a missing or empty "paramValue", or "0", skips the dialog;
                            // any other value, such as "1", shows it.
                            if (TextUtils.isEmpty(paramValue)) {
                                //跳离起页面
                                enterSplash();
                            }else {
                                if ("0".equals(paramValue)){
                                    //跳离起页面
                                    enterSplash();
                                }else {
                                    //未同意过
                                    showProtocol();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is treated like a "0" value, so a bad reply
                            // never blocks entry into the game.
                            e.printStackTrace();
                            enterSplash();
                        }
                    } else {
                        //跳离起页面
                        enterSplash();
                    }
                }
            }, "https://api.game.example/param/get?key=mxrpd");
        } else {
            //跳离起页面
            enterSplash();
        }
    }

    //显示隐私协议
    private void showProtocol() {
        // The layout must provide the view ids that ProtocolDialog.onCreate looks up; it is
        // inflated with no parent and handed to the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.privacy_dialog_content, null);
        ProtocolDialog dialog = new ProtocolDialog(ProtocolActivity.this, "用户协议和隐私政策", view);
        dialog.setCallback(this);
        dialog.setICloseDlgListener(this);
        // Touching outside cannot dismiss the dialog, so the user has to choose one of its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void enterSplash() {
        if (mUnityActivity == null){
            Intent intent = new Intent(this, UnityPlayerActivity.class);
            startActivity(intent);
        }

        // Finishing removes this activity from the back stack, so pressing back from the game does
        // not return here.
        finish();
    }


    @Override
    public void okCallback(boolean notPrompt) {
        // Agreeing continues exactly as if no prompt had been needed.
        enterSplash();
    }

    @Override
    public void cancelCallback() {
        // Declining closes this activity without starting the game.
        finish();
    }

    @Override
    public void onCloseDlg() {
        finish();
    }

    //检测危险权限
    private void hanldeRuntimePermission() {
        // Asks only for the permissions that are still denied.
        if (!PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS)) {
            String[] denyPermissions = PermissionUtil.getDenyPermissions(this, PermissionUtil.PERMISSIONS);
            if (denyPermissions == null || denyPermissions.length == 0) {
                //由于获取申请失败的权限出错了，所以关闭app
                finish();
            } else {
                PermissionUtil.requestPermissions(this, denyPermissions, 0);
            }
        } else {
            // initProtocol runs here only when every permission is already granted.
            initProtocol();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The activity finishes whatever the permission request returned.
        finish();
    }
}
