/*
 * Privacy-agreement dialog whose body text has two clickable, highlighted ranges that each open
 * WebViewActivity with a page URL. It relies on a base dialog that supplies mContext, the center
 * area and the confirm and cancel buttons. The caller provides an inflated content view. On
 * confirm it stores the checkbox state through SharedInfoService and then notifies the optional
 * ProtocalDialogCallback; on cancel it just cancels itself.
 */
package com.pridavel.game.protocol;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.unity3d.player.R;

public class ProtocolDialog extends ProtocolBaseDialog {

    /**
     * May stay null; the confirm handler checks it before calling it.
     */
    private ProtocalDialogCallback mCallback;
    private View contentView;

    public ProtocolDialog(Context context, String title, View contentView) {
        // The base receives no view here; the view is attached later through addContentView.
        super(context, title, null);
        this.contentView = contentView;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void addContentView() {
        addCenterView(contentView);
    }

    public void setCallback(ProtocalDialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView must contain center_content, agree_tip, agree_tip_privacy and
        // prompt_check_box, otherwise the lookups below return null and the calls on them throw.
        TextView centerContent = contentView.findViewById(R.id.center_content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("\t\t欢迎使用喵星人派对!"
                + "喵星人派对非常重视您的隐私和个人信息保护。\n"
                + "\t\t 在您使用喵星人派对前,请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用喵星人派对。");
        // The span positions are fixed character offsets into the text above. Any edit to the text
        // shifts what they cover, and offsets beyond its length make setSpan throw.
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 53, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#315693")),
                53, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each clickable range starts WebViewActivity from mContext, passing the page address
        // under the "web_view_url" extra.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                System.out.println("click span");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_view_url", "http://privacy.game.example/mxrpd.html");
                mContext.startActivity(intent);
            }
        }, 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 60, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#315693")),
                60, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                System.out.println("click span");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("web_view_url", "http://privacy.game.example/mxrpd-user.html");
                mContext.startActivity(intent);
            }
        }, 60, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan
        // ranges.
        centerContent.setMovementMethod(LinkMovementMethod.getInstance());
        centerContent.setText(spannableString);

        final TextView agreeTip = contentView.findViewById(R.id.agree_tip);
        // The string resource is parsed as HTML, so any links in it become clickable through the
        // movement method set next.
        agreeTip.setText(Html.fromHtml(mContext.getString(R.string.privacy_agree_tip)));
        agreeTip.setMovementMethod(LinkMovementMethod.getInstance());
        TextView agreeTipPrivacy = contentView.findViewById(R.id.agree_tip_privacy);
        agreeTipPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        final CheckBox notPromptBox = contentView.findViewById(R.id.prompt_check_box);
        setOnclickListener(new BaseDialogClickListener() {
            @Override
            public void performConfirm(View view) {
                // The checkbox state is saved even when it is unchecked, so the stored value
                // always matches the last confirmation.
                boolean isNotPrompt = notPromptBox.isChecked();
                SharedInfoService.getInstance(mContext).setIsAgreeProtocl(isNotPrompt);
                if (mCallback != null) {
                    // The callback always receives false, whatever the checkbox state.
                    mCallback.okCallback(false);
                }
            }

            @Override
            public void performCancel(View view) {
                // Calls this class's cancel override, which only delegates to the base dialog.
                ProtocolDialog.this.cancel();
            }
        });
    }

    /**
     * Lets the host react to the user's choice; ProtocolActivity implements it.
     */
    public interface ProtocalDialogCallback {
        void okCallback(boolean notPrompt);

        void cancelCallback();
    }
}
