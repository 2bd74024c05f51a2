/*
 * Loads FAQ groups from the server and shows them in an expandable list, with each group's
 * questions and answers beneath it. loadFaq shows the progress view and sends the request. The
 * reply either fills the list with a new FaqAdapter or puts a message in errorView. Tapping
 * errorView runs loadFaq again, whether the last result was empty or a failure. FaqAdapter reads
 * only the list it was given and treats a group whose questions are null as having none.
 */
package com.solberia.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solberia.R;
import com.solberia.models.DTOGroup;
import com.solberia.models.DTOQuestion;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.webservice.WebApiEndPoints;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequently asked questions from the server, grouped by subject. A subject opens to its
 * questions, each shown with its answer.
 */
public class FAQActivity extends BaseActivity {

    private ExpandableListView listView;
    private View progressView;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        toolbarAction("FAQActivity");
        findViewById(R.id.toolbarHomeActionbar_iv_tree_dots).setVisibility(View.GONE);
        // activityTitle comes from BaseActivity and may be null, so the title is set only when
        // that view exists.
        if (activityTitle != null)
            activityTitle.setText(R.string.faq_title);

        listView = (ExpandableListView) findViewById(R.id.activityFaq_elv_list);
        progressView = findViewById(R.id.activityFaq_pb_progress);
        errorView = (TextView) findViewById(R.id.activityFaq_tv_error);
        // The error text doubles as the retry control, for both the empty message and the load
        // error.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFaq();
            }
        });
        loadFaq();
    }

    private void loadFaq() {
        // Every call returns to the loading state, so a retry hides the previous message before
        // the request goes out.
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The TypeToken passes the full generic type GApiResponse<ArrayList<DTOGroup>> to the
        // call, which type erasure would otherwise lose.
        new GApiRequest<ArrayList<DTOGroup>>().GApiCall(this, WebApiEndPoints.ENDPOINT_GET_FAQ,
                new GApiRequest.GWebListener<ArrayList<DTOGroup>>() {
                    @Override
                    public void onResponce(ArrayList<DTOGroup> groups) {
                        // A reply can arrive after the user has left; returning early leaves a
                        // finishing activity's views alone.
                        if (isFinishing())
                            return;
                        progressView.setVisibility(View.GONE);
                        // A null or empty list shows the empty message rather than the load error,
                        // and a tap on it still reloads.
                        if (groups == null || groups.isEmpty()) {
                            errorView.setText(R.string.faq_empty);
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Each successful load sets a new adapter, replacing any list shown
                        // before.
                        listView.setAdapter(new FaqAdapter(FAQActivity.this, groups));
                        // A single subject is opened right away.
                        if (groups.size() == 1)
                            listView.expandGroup(0);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failure after the user has left is ignored in the same way.
                        if (isFinishing())
                            return;
                        progressView.setVisibility(View.GONE);
                        errorView.setText(R.string.load_error_retry);
                        errorView.setVisibility(View.VISIBLE);
                    }
                }, 0, new TypeToken<GApiResponse<ArrayList<DTOGroup>>>() {
                }.getType(), null, null);
    }

    private static class FaqAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater inflater;
        private final List<DTOGroup> groups;

        FaqAdapter(Context context, List<DTOGroup> groups) {
            this.inflater = LayoutInflater.from(context);
            this.groups = groups;
        }

        /**
         * A group with null questions gives an empty list, so its child count is 0 and it expands
         * to nothing instead of throwing.
         */
        private List<DTOQuestion> questionsOf(int groupPosition) {
            List<DTOQuestion> questions = groups.get(groupPosition).getQuestions();
            return questions != null ? questions : new ArrayList<DTOQuestion>();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return questionsOf(groupPosition).size();
        }

        @Override
        public DTOGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public DTOQuestion getChild(int groupPosition, int childPosition) {
            return questionsOf(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain positions, so they are not declared stable across data changes.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The list hands back recycled rows in convertView; only a null one is inflated, and
            // its text is set again on every call.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.row_faq_group, parent, false);
            TextView title = (TextView) convertView.findViewById(R.id.rowFaqGroup_tv_title);
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, getGroup(groupPosition).getTitle());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Question rows are recycled the same way, and both the question and answer texts are
            // set again each time.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.row_faq_question, parent, false);
            DTOQuestion question = getChild(groupPosition, childPosition);
            TextView questionView = (TextView) convertView.findViewById(R.id.rowFaqQuestion_tv_question);
            TextView answerView = (TextView) convertView.findViewById(R.id.rowFaqQuestion_tv_answer);
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(questionView, question.getTitle());
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(answerView, question.getAnswer());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Question rows cannot be selected, since each one already shows its answer.
            return false;
        }
    }
}
