/*
 * Game search suggestion that adds a document id, position and title to SearchSuggest, each behind
 * a plain getter and setter. They stay null or 0 until set.
 */
package org.velreren.android.corejar.model;

public class SearchSuggestForGame extends SearchSuggest {
    private String doc_id;
    private int pos;
    private String title;

    public String getDoc_id() {
        return doc_id;
    }

    public int getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
