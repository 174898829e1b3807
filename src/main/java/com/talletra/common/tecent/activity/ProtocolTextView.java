/*
 * Builds one line of consent text: a leading sentence, a clickable user-agreement title, a joining
 * word and a clickable privacy-policy title. Each link calls the single registered listener with
 * its own URL constant, so the hosting screen decides how to open it. All strings are resolved by
 * name, and both titles are formatted through the lib_title_number pattern. The text is built
 * once, during construction.
 */
package com.talletra.common.tecent.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ProtocolTextView extends TextView {

    /** 用户协议 */
    public static final String USER_CONTRACT = "https://safestatic.games.example/www/contract.html";
    /** 隐私协议 */
    public static final String USER_PRIVACY = "https://safestatic.games.example/www/privacy.html";
    /** 应用协议列表 */
    public static final String USER_TERMS_URL = "https://safestatic.games.example/www/protocolList.html";

    /** 内容上下文 */
    private final Context mContext;
    /**
     * A single listener; while it is null, link clicks do nothing.
     */
    private OnProtocolClickListener mProtocolClickListener;

    public ProtocolTextView(Context context) {
        this(context, null);
    }

    public ProtocolTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProtocolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before init runs, since building the text reads it.
        this.mContext = context;
        init();
    }

    private void init() {
        // Adds 8 pixels of extra line spacing with a multiplier of 1.
        setLineSpacing(8f, 1f);
        setIncludeFontPadding(false);
        // A transparent highlight hides the background otherwise drawn on a pressed link.
        setHighlightColor(Color.TRANSPARENT);
        // ClickableSpans receive touches only with LinkMovementMethod set.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The listener may be set after this, because each span reads the field when clicked.
        setText(getProtocolContent());
        // The size is in scaled pixels, the unit setTextSize uses by default.
        setTextSize(12);
    }

    /**
     * Each span's start offset is taken just before its part is appended, so a span covers exactly
     * that part; for example, a 10-character lead and a 6-character title put the contract span at
     * 10 to 16.
     */
    private SpannableStringBuilder getProtocolContent() {
        String loginProtocolHadRead = ResourceUtil.getResString(mContext, "lib_sign_in_to_agree");
        // The lib_title_number pattern must accept one argument, into which the title string is
        // formatted.
        String loginProtocolUserContract = String.format(ResourceUtil.getResString(mContext, "lib_title_number"), ResourceUtil.getResString(mContext, "lib_tortatix_user_agreement"));
        String loginProtocolAnd = ResourceUtil.getResString(mContext, "lib_protocol_and");
        String loginProtocolUserPrivacy = String.format(ResourceUtil.getResString(mContext, "lib_title_number"), ResourceUtil.getResString(mContext, "lib_tortatix_personal_information_policy"));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(loginProtocolHadRead);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int contractStart = builder.length();
        builder.append(loginProtocolUserContract);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later at the span's edges from joining the link.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mProtocolClickListener != null) {
                    mProtocolClickListener.onProtocolClick(USER_CONTRACT);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calling super first lets the removed underline and fixed color override the
                // default link styling.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFF5A90D4);
            }
        }, contractStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int andStart = builder.length();
        builder.append(loginProtocolAnd);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), andStart,
                builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int privacyStart = builder.length();
        builder.append(loginProtocolUserPrivacy);
        // Same link styling as the contract span, but it reports the privacy URL.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mProtocolClickListener != null) {
                    mProtocolClickListener.onProtocolClick(USER_PRIVACY);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFF5A90D4);
            }
        }, privacyStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public void setProtocolClickListener(OnProtocolClickListener listener) {
        this.mProtocolClickListener = listener;
    }

    public interface OnProtocolClickListener {
        void onProtocolClick(String protocolUrl);
    }
}
