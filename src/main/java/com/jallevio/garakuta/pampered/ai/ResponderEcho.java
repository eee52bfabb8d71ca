/*
 * Returns its input unchanged and keeps the inherited no-op study, so it never learns.
 */
package com.jallevio.garakuta.pampered.ai;

import android.content.Context;

import com.atilika.kuromoji.ipadic.Tokenizer;

public class ResponderEcho extends BaseResponder {
    public ResponderEcho(Context context, String name, Tokenizer tokenizer) {
        super(context, name, tokenizer);
    }

    @Override
    public String response(String str) {
        return str;
    }
}
