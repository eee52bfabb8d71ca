/*
 * One chat entry, holding its kind, its text and, for stamps, a resource id; it is Serializable so
 * Java serialization can write instances.
 */
package com.jallevio.garakuta.pampered;

import java.io.Serializable;

public class DataMessage implements Serializable {
    public enum Type {
        bot(0),     // BOT用メッセージ
        self(1),    // 個人用メッセージ
        bot_stamp(2),     // BOTスタンプ
        self_stamp(3);     // 自分スタンプ

        /**
         * AdapterMessage uses this value directly as the RecyclerView view type.
         */
        public final int value;
        Type(int value){
            this.value = value;
        }
    }


    public Type type = Type.bot;
    public String message = "";
    public int stamp_resource_id= 0;
    public String mAuthUID = "";

    public DataMessage(){}

    public DataMessage(final Type type, final String message, final int stamp_id){
        this.type = type;
        this.message = message;
        this.stamp_resource_id = stamp_id;
    }
}
