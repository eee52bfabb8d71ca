/*
 * Declares the database with one accessor per DAO (responses, keywords, templates, Markov entries,
 * emotion words, emotion categories); a subclass supplies the instances.
 */
package com.jallevio.garakuta.pampered.ai.data;

import androidx.room.RoomDatabase;

public abstract class DBResponce extends RoomDatabase {
    public abstract ResponceDAO responceDao();
    public abstract KeywordDAO keywordDao();
    public abstract TemplateDAO templateDAO();
    public abstract MarkovDAO markovDAO();
    public abstract EmotionWordDAO emotionWordDAO();
    public abstract EmotionCategoryDAO emotionCategoryDAO();
}
