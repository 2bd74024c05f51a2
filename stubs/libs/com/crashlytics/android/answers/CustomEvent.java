// Stand-in for the Answers SDK (not served by any registry): only the members this app calls.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
