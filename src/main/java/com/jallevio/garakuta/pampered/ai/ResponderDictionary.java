/*
 * Answers by keyword lookup in the DataKeyword table of dialogue.db. Each known noun in the input
 * is looked up, its stored replies are pooled, and one is picked at random. Learning happens in
 * the same pass, because queryData also records laststr as a reply for each noun. response passes
 * the input itself as laststr, while study passes the given response.
 */
package com.jallevio.garakuta.pampered.ai;

import android.content.Context;

import androidx.room.Room;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataKeyword;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * DBに保存したキーワードをもとに回答を判定する
 *
 */
public class ResponderDictionary extends BaseResponder {
    private static final String TAG = ResponderDictionary.class.getSimpleName();
    private final Random mRandom = new Random(System.currentTimeMillis());

    private Tokenizer mTokenizer;

    private DBResponce mDB;

    public ResponderDictionary(Context context, String name, Tokenizer tokenizer) {
        super(context, name, tokenizer);

        mTokenizer = tokenizer;

        // allowMainThreadQueries lets the synchronous DAO calls below run on whatever thread calls
        // response or study, including the UI thread.
        mDB = Room.databaseBuilder(context,
                DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
    }

    /**
     * @param input   入力された文字
     * @param laststr 最後に返された文字
     * @return 応答した文字
     */
    private String queryData(String input, String laststr) {
        List<Token> tokens = mTokenizer.tokenize(input);
        List<String> replies = new ArrayList<>();

        boolean isUpdate = false;
        for (Token t : tokens) {
            // Only tokens known to the dictionary whose first part-of-speech level contains the
            // noun tag count as keywords.
            if (!(t.isKnown() && t.getPartOfSpeechLevel1().contains("名詞"))) {
                continue;
            }

            boolean isAdd = true;
            List<DataKeyword> records = mDB.keywordDao().loadByKeyword(t.getSurface());
            if (records == null || records.size() == 0) {
                // 新規
                DataKeyword dataKeyword = new DataKeyword();
                dataKeyword.keyword = t.getSurface();
                dataKeyword.replies.add(laststr);
                mDB.keywordDao().insertAll(dataKeyword);

                // isUpdate records that a new keyword row was created, which suppresses the
                // whole-input fallback below.
                isUpdate = true;
            } else {
                // 既存
                DataKeyword dataKeyword = records.get(0);

                // すでに登録済みの言葉があれば、追加しない
                for (String r : dataKeyword.replies) {
                    // Replies are pooled before laststr is appended, so a reply learned in this
                    // call cannot be picked in this same call.
                    replies.add(r);
                    if (r.equals(laststr)) {
                        isAdd = false;
                    }
                }

                if (isAdd) {
                    dataKeyword.replies.add(laststr);
                    mDB.keywordDao().update(dataKeyword);
                }
            }
        }

        // With several nouns, all their replies share one pool, so each stored reply has an equal
        // chance.
        if (replies.size() > 0) {
            return replies.get(mRandom.nextInt(replies.size()));
        }

        // When no noun produced a reply and no noun row was inserted, the whole input string is
        // treated as a keyword. Its first occurrence is stored with laststr and gets the default
        // response; a repeat returns one of its stored replies at random.
        if (!isUpdate) {
            List<DataKeyword> records = mDB.keywordDao().loadByKeyword(input);
            if (records == null || records.size() == 0) {
                // 新規
                DataKeyword dataKeyword = new DataKeyword();
                dataKeyword.keyword = input;
                dataKeyword.replies.add(laststr);
                mDB.keywordDao().insertAll(dataKeyword);
            } else {
                // 既存
                DataKeyword dataKeyword = records.get(0);

                int index = mRandom.nextInt(dataKeyword.replies.size());
                return dataKeyword.replies.get(index);
            }
        }

        return DEFALUT_RESPONSE;
    }

    @Override
    public String response(String input) {
        // Passing the input as laststr stores the user's own text as a reply for its nouns.
        return queryData(input, input);
    }

    @Override
    public void study(String input, String response) {
        // An empty input would tokenize to nothing and reach the whole-input fallback with an
        // empty keyword; returning here prevents that.
        if (input.equals("")) {
            return;
        }

        queryData(input, response);
    }

}
