/*
 * Learns sentence templates and fills them with nouns from the input. queryData turns the input
 * into a template by replacing each known noun with a positional placeholder such as %0$s or %1$s,
 * and stores it unless an identical template exists. It then picks a stored template with the same
 * placeholder count and substitutes this input's nouns in order. response uses the user's text;
 * study learns from the response only.
 */
package com.jallevio.garakuta.pampered.ai;

import android.content.Context;

import androidx.room.Room;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 保存したテンプレートから返答を決める
 *
 */
public class ResponderTemplate extends BaseResponder {
    private static final String TAG = "ResponderTemplate";
    private final Random mRandom = new Random(System.currentTimeMillis());
    private int mLastIndex = -1; // 前回の結果

    private Tokenizer mTokenizer;

    private DBResponce mDB;

    public ResponderTemplate(Context context, String name, Tokenizer tokenizer) {
        super(context, name, tokenizer);

        mTokenizer = tokenizer;

        mDB = Room.databaseBuilder(context,
                DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
    }

    /**
     * @param input 入力された文字
     * @param laststr 最後に返された文字(未使用)
     * @return 応答した文字
     */
    private String queryData(String input, String laststr ) {
        List<Token> tokens = mTokenizer.tokenize(input);
        List<String> replaceword = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        // 名詞のみを置き換えカウントする
        int itemCount = 0;
        for (Token t : tokens) {
            if (t.isKnown() && t.getPartOfSpeechLevel1().contains("名詞")) {
                // 後から入れ替えるためにテンプレートだけ構築
                sb.append(String.format("%%%d$s", itemCount++));
                replaceword.add(t.getSurface());
            } else {
                sb.append(t.getSurface());
            }
        }

        // テンプレート作完成形
        String templateStr = sb.toString();

        // テンプレートの登録
        List<DataTemplate> findTemplates = mDB.templateDAO().loadByItemCount(itemCount);
        boolean isFind = false;
        if (findTemplates != null && findTemplates.size() > 0) {
            // 存在するテンプレートか判定
            for (DataTemplate data : findTemplates) {
                if (data.template.equals(templateStr)) {
                    isFind = true;
                    break;
                }
            }
        }

        // なければ作る
        if (!isFind) {
            DataTemplate dataTemplate = new DataTemplate();
            dataTemplate.item_count = itemCount;
            dataTemplate.template = templateStr;
            mDB.templateDAO().insertAll(dataTemplate);
        }

        // 返答を生成
        if (findTemplates != null && findTemplates.size() > 0) {
            int index = mRandom.nextInt(findTemplates.size());
            // This applies the same no-repeat step as ResponderRandom. mLastIndex is a position in
            // whatever list the previous call used.
            if (mLastIndex == index) { // 同じものが選ばれたら、次を表示
                index++;
                if (index >= findTemplates.size()) {
                    index = 0;
                }
            }
            mLastIndex = index;

            DataTemplate tmplate = findTemplates.get(index);

            String resultStr = tmplate.template;
            for (int i = 0; i < itemCount; i++) {
                // Placeholder i takes the i-th noun, and equal counts give one noun per
                // placeholder. For example, "%0$s and %1$s" with nouns [a, b] becomes "a and b".
                resultStr = resultStr.replace(String.format("%%%d$s", i), replaceword.get(i));
            }

            return resultStr;
        }

        return DEFALUT_RESPONSE;
    }

    @Override
    public String response(String str) {
        return queryData(str, str);
    }

    @Override
    public void study(String input, String response) {
        if (response.equals("")) {
            return;
        }

        // Learns a template from the response text only; the returned reply is discarded.
        queryData(response, "");
    }
}
