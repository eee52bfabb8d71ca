/*
 * Drives each responder through study and then response, passing each one a context, a name and
 * one Kuromoji tokenizer shared by every test. The emotion test fills the emotion-word table of a
 * Room database named dialogue.db. It then asks AnalyzeEmotion.analyzeString to classify sentences
 * against that DAO. The expected emotions show that matched words are counted per category, and
 * the highest count wins.
 */
package com.jallevio.garakuta.pampered.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.jallevio.garakuta.pampered.ai.data.DBResponce;
import com.jallevio.garakuta.pampered.ai.data.DataEmotionWord;
import com.jallevio.garakuta.pampered.ai.data.EmotionWordDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The responders and AnalyzeEmotion over dialogue.db, built as MainActivity builds them. */
@RunWith(RobolectricTestRunner.class)
public class ResponderTest {
    /**
     * Static, so the tokenizer is built once for the class and reused by every responder and
     * analysis call.
     */
    private static final Tokenizer TOKENIZER = new Tokenizer.Builder().mode(TokenizerBase.Mode.NORMAL).build();
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void eachResponderAnswersFromWhatItLearned() {
        ResponderMarkov markov = new ResponderMarkov(mContext, "markov", TOKENIZER);
        // With one learned sentence there is only one chain to follow, so the empty input still
        // yields that sentence whole.
        markov.study("", "猫が庭で昼寝をしている");
        assertEquals("猫が庭で昼寝をしている", markov.response(""));

        ResponderTemplate template = new ResponderTemplate(mContext, "template", TOKENIZER);
        template.study("", "猫はかわいい");
        // The learned sentence keeps its shape and its noun is replaced by the noun from the
        // input: 猫 becomes 犬.
        assertEquals("犬はかわいい", template.response("犬"));

        ResponderDictionary dictionary = new ResponderDictionary(mContext, "dictionary", TOKENIZER);
        dictionary.study("天気", "晴れだよ");
        // The stored key 天気 only has to appear inside the input, not equal it.
        assertEquals("晴れだよ", dictionary.response("明日の天気は"));

        ResponderRandom random = new ResponderRandom(mContext, "random", TOKENIZER);
        random.study("", "おはよう");
        // One stored reply is the only possible choice.
        assertEquals("おはよう", random.response(""));

        // Echo needs no study and returns its input unchanged.
        assertEquals("やっほー", new ResponderEcho(mContext, "echo", TOKENIZER).response("やっほー"));
    }

    @Test
    public void theRandomResponderAvoidsItsLastPickAndKnowsNothingWhenEmpty() {
        ResponderRandom random = new ResponderRandom(mContext, "random", TOKENIZER);
        // With nothing studied, the random responder falls back to DEFALUT_RESPONSE.
        assertEquals(BaseResponder.DEFALUT_RESPONSE, random.response(""));

        random.study("", "A");
        random.study("", "B");
        // With two replies and no repeat of the last pick, ten calls must alternate between A and
        // B.
        String previous = random.response("");
        for (int i = 0; i < 10; i++) {
            String next = random.response("");
            assertTrue(Arrays.asList("A", "B").contains(next));
            assertNotEquals(previous, next);
            previous = next;
        }
    }

    @Test
    public void anEmotionIsTheMostCountedCategoryWithTiesToTheLowest() {
        // Room throws when queried on the main thread unless this is allowed, and the test queries
        // directly.
        DBResponce db = Room.databaseBuilder(mContext, DBResponce.class, "dialogue.db").allowMainThreadQueries().build();
        EmotionWordDAO words = db.emotionWordDAO();
        // The assertions tie category 1 to fun, 3 to sadness and 4 to fear.
        words.insertAll(word("嬉しい", 1), word("悲しい", 3), word("怖い", 4));

        assertEquals(AnalyzeEmotion.Type.fear, AnalyzeEmotion.analyzeString(TOKENIZER, words, "雷が怖い"));
        // Fear counts 1 and sadness 2, so sadness wins.
        assertEquals(AnalyzeEmotion.Type.sadness, AnalyzeEmotion.analyzeString(TOKENIZER, words, "怖いし悲しいし悲しい"));
        // One word each is a tie, which goes to the lower category, 1 (fun).
        assertEquals(AnalyzeEmotion.Type.fun, AnalyzeEmotion.analyzeString(TOKENIZER, words, "怖いけど嬉しい"));
        // No registered word gives none.
        assertEquals(AnalyzeEmotion.Type.none, AnalyzeEmotion.analyzeString(TOKENIZER, words, "りんご"));
    }

    private static DataEmotionWord word(String text, int category) {
        DataEmotionWord word = new DataEmotionWord();
        word.word = text;
        word.category = category;
        return word;
    }
}
