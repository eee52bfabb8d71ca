/*
 * Replies with a randomly chosen stored sentence from the DataResponse table in dialogue.db. It
 * also learns each non-empty input that is not already stored. response takes the row count and
 * picks the index before storing the current input, and mLastIndex keeps the same index from being
 * returned twice in a row when possible.
 */
package com.jallevio.garakuta.pampered.ai;

import android.content.Context;

import androidx.room.Room;

import com.atilika.kuromoji.ipadic.Tokenizer;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataResponse;

import java.util.Random;

/**
 * 学習したランダムな言葉を返す
 *
 */
public class ResponderRandom extends BaseResponder {

    private static final String TAG = "ResponderRandom";
    private final Random mRandom = new Random(System.currentTimeMillis());
    private int mLastIndex = -1; // 前回の結果

    // 保存状態
    private DBResponce mDB;

    public ResponderRandom(Context context, String name, Tokenizer tokenizer) {
        super(context, name, tokenizer);

        mDB = Room.databaseBuilder(context,
                DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
    }

    @Override
    public String response(String str) {
        int count = mDB.responceDao().count();
        // With an empty table the index stays 0.
        int index = (count > 0) ? mRandom.nextInt(count) : 0;

        // Steps to the next index, wrapping to 0, instead of repeating the last pick. For example,
        // count 3, last 2 and drawn 2 gives 0. With count 1 the wrap still returns 0.
        if (mLastIndex == index) { // 同じものが選ばれたら、次を表示
            index++;
            if (index >= count) {
                index = 0;
            }
        }

        // 学習する
        study(str);

        mLastIndex = index;
        DataResponse data = mDB.responceDao().getByIndex(index);
        if (data == null) {
            return DEFALUT_RESPONSE;
        }
        return data.sentence;
    }

    /**
     * 受け取ったセリフを保管する
     *
     * @param serif 学習するセリフ
     */
    private void study(String serif) {
        // An exact-sentence lookup skips duplicates before any insert.
        DataResponse data = mDB.responceDao().get(serif);
        if (data != null) {
            return;
        }

        if (serif.equals("")) {
            return;
        }

        data = new DataResponse();
        data.sentence = serif;

        mDB.responceDao().insertAll(data);
    }

    @Override
    public void study(String input, String response) {
        // Only the response is learned; the input is ignored.
        if (response.equals("")) {
            return;
        }

        study(response);
    }
}
