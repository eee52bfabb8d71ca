/*
 * Base for the responders. It holds a display name and a Context, and defines response and study
 * as hooks for subclasses. The default response returns an empty string and the default study does
 * nothing. The tokenizer argument is not stored here.
 */
package com.jallevio.garakuta.pampered.ai;

import android.content.Context;

import com.atilika.kuromoji.ipadic.Tokenizer;

/**
 * AIの基底クラス
 *
 */
public class BaseResponder {
    public static final String DEFALUT_RESPONSE = "何それ？";

    private final String mName;
    public Context mContext;

    /**
     * コンストラクタ
     *
     * @param context   このクラスを生成するContext
     * @param name      アイテム名
     * @param tokenizer キーワード検索に使うkuromojiのインスタンス
     */
    public BaseResponder(Context context, String name, Tokenizer tokenizer) {
        mName = name;
        mContext = context;
    }

    public String getName() {
        return mName;
    }

    public String response(String str) {
        return "";
    }

    public void study(String input, String response) {

    }

}
