// Stand-in for the Answers SDK (not served by any registry): only the members this app calls.
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {
}
