// Stand-in for the Answers SDK (not served by any registry): only the members this app calls.
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent<SearchEvent> {

    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }
}
