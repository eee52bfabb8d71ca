/*
 * Generates replies from a Markov-style chain over kuromoji tokens, stored as DataMarkov rows in
 * dialogue.db. queryData first learns: it walks the tokens two at a time, stores each new
 * (prefix1, prefix2, keyword) triple, and marks the first triple as a start. It then picks a row
 * at random and follows rows whose prefix1 equals the previous keyword, appending prefix1 and
 * prefix2 at each step. response learns from the user's text and answers it; study learns only
 * from the response.
 */
package com.jallevio.garakuta.pampered.ai;

import android.content.Context;

import androidx.room.Room;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataMarkov;

import java.util.List;
import java.util.Random;

/**
 * マルコフ連鎖で作る文章生成AI
 *
 */
public class ResponderMarkov extends BaseResponder {
    private static final String TAG = "ResponderMarkov";
    private final Random mRandom = new Random(System.currentTimeMillis());

    private DBResponce mDB;
    private Tokenizer mTokenizer;

    public ResponderMarkov(Context context, String name, Tokenizer tokenizer) {
        super(context, name, tokenizer);

        mTokenizer = tokenizer;

        mDB = Room.databaseBuilder(context,
                DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
    }

    /**
     * @param input   入力された文字
     * @param laststr 最後に返された文字(未使用)
     * @return 応答した文字
     */
    private String queryData(String input, String laststr) {
        List<Token> tokens = mTokenizer.tokenize(input);
        StringBuilder result = new StringBuilder();

        // 学習
        String prefix1;  // 1つ目の単語
        String prefix2;  // 2つ目の単語
        String keyword;  // 3つ目の単語
        // Stepping by two makes consecutive triples overlap by one token, so each keyword becomes
        // the next triple's prefix1. For example, tokens A B C D E give (A,B,C), (C,D,E) and
        // (E,"","").
        for (int i = 0; i < tokens.size(); i += 2) {
            Token token1 = tokens.get(i);

            Token token2 = null; // 2つ目の単語
            if ((i + 1) < tokens.size()) {
                token2 = tokens.get(i + 1);
            }
            Token token3 = null; // 3つ目の単語
            if ((i + 2) < tokens.size()) {
                token3 = tokens.get(i + 2);
            }

            prefix1 = token1.getSurface();                                    // 1つ目の単語
            prefix2 = (token2 != null) ? token2.getSurface() : "";         // 2つ目の単語
            keyword = (token3 != null) ? token3.getSurface() : "";         // 3つ目の単語

            // すでに存在しなければ、保存
            if (mDB.markovDAO().load(prefix1, prefix2, keyword) == null) {
                DataMarkov markov = new DataMarkov();
                markov.prefix1 = prefix1;
                markov.prefix2 = prefix2;
                markov.keyword = keyword;
                // Only the triple taken at position 0 is flagged start = 1.
                markov.start = (i == 0) ? 1 : 0;
                mDB.markovDAO().insertAll(markov);
            }
        }

        // 応答作成
        DataMarkov markov = null;
        if (mDB.markovDAO().count() > 0) {
            // 文章の開始状態のドメインを検索
            for (int i = 0; i < 100; i++) {
                // Each draw passes a random index below the current row count and 1 as the second
                // argument. The loop stops at the first non-null row; after 100 nulls, markov
                // stays null.
                markov = mDB.markovDAO().getByIndex(mRandom.nextInt(mDB.markovDAO().count()), 1);
                if (markov != null) {
                    break;
                }
            }
        }

        // 見つからなければ、終わり
        if (markov == null) {
            return DEFALUT_RESPONSE;
        }


        while (true) {
            result.append(markov.prefix1);
            result.append(markov.prefix2);

            // An empty keyword marks the tail of a learned sentence. The length check runs after
            // appending, so the output can exceed 60 characters.
            if (markov.keyword.equals("") || result.length() > 60) {
                break;
            }

            // 次の文字を検索
            List<DataMarkov> findData = mDB.markovDAO().loadByPrefix1(markov.keyword);
            // The keyword itself is never appended; it only shows up as the next row's prefix1, so
            // when no such row exists the final keyword is dropped.
            if (findData == null || findData.size() == 0) {
                break;
            }
            markov = findData.get(mRandom.nextInt(findData.size()));
        }

        return result.toString();
    }

    @Override
    public String response(String str) {
        return queryData(str, "");
    }

    // 文章登録する場合
    @Override
    public void study(String input, String response) {
        // Only the response text is learned. The input is ignored and the generated reply is
        // discarded.
        if (response.equals("")) {
            return;
        }

        queryData(response, "");
    }

}
