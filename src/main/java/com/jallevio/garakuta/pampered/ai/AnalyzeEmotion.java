/*
 * Classifies a string as one emotion Type. It tokenizes the string with kuromoji, looks up each
 * token's surface in EmotionWordDAO and tallies the hits per category index. The category with the
 * highest count wins. Ties go to the lower index, and a string with no hits yields none.
 */
package com.jallevio.garakuta.pampered.ai;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.jallevio.garakuta.pampered.ai.data.DataEmotionWord;
import com.jallevio.garakuta.pampered.ai.data.EmotionWordDAO;

import java.util.List;

/**
 * キーワードをもとにその文字列の傾向を判定
 *
 */
public class AnalyzeEmotion {

    public enum Type {
        none(0),
        fun(1),              // 喜
        disgust(2),          // 嫌
        sadness(3),          // 哀
        fear(4),             // 怖
        anger(5),            // 怒
        surprise(6);         // 驚

        final int value;

        Type(int value) {
            this.value = value;
        }
    }

    public static Type analyzeString(Tokenizer tokenizer, EmotionWordDAO dao, String str) {
        int[] type = new int[] {0, 0, 0, 0, 0, 0, 0};

        // 種類ごとの数を数える
        List<Token> tokens = tokenizer.tokenize(str);
        for(Token t : tokens) {
            DataEmotionWord emotionWord = dao.get(t.getSurface());
            if (emotionWord == null) {  // なければ次へ
                continue;
            }

            // The category is used directly as an index into the seven-slot array, so stored
            // categories must lie in 0..6.
            type[emotionWord.category] ++;
        }

        // 一番カウントの多い種類を返す
        int max = 0;
        int category = 0;
        for (int i = 0; i < type.length; i++) {
            // The strict comparison keeps the first maximum: if fun and anger both count 2, fun is
            // returned.
            if (max < type[i]) { // 数が多い場合
                max = type[i];
                category = i;
            }
        }

        // Selects by ordinal, which here equals each constant's value.
        return Type.values()[category];
    }

}
