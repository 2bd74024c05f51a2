/*
 * Shows a full-width, untitled dialog pinned to the bottom of the screen with a white background,
 * using the comment details layout. When the dialog is dismissed or cancelled, it calls falseIt()
 * on a listener supplied by the caller. The listener is set only through getInstances, so a dialog
 * that the system re-creates has none, and the null checks skip the callback.
 */
package com.solberia.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;

public class CommentDetailsDialogFragment extends DialogFragment {

    private anyOtherBtnClickedFalseListener listenerBtnClicked;
    private TextView txtUsetNameTitle;
    private TextView txtDate;
    private TextView txtLike;
    private TextView txtDisLike;
    private TextView txtnotyfy;
    private TextView txtCommentContext;
    private LinearLayout llAdvantageContainer;
    private LinearLayout llDisadvantageContainer;

    /**
     * Use this factory instead of the constructor. The listener lives in a plain field and is not
     * saved in the arguments bundle.
     */
    public final static CommentDetailsDialogFragment getInstances(anyOtherBtnClickedFalseListener listener) {
        CommentDetailsDialogFragment commentDetailsDialogFragment = new CommentDetailsDialogFragment();
        commentDetailsDialogFragment.listenerBtnClicked = listener;
        return commentDetailsDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        // requestWindowFeature must come before setContentView, since Android throws if a feature
        // is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_details_dialog_fragment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);

        // The views are looked up after setContentView, because before it the dialog holds no
        // views to find.
        txtUsetNameTitle = (TextView) dialog.findViewById(R.id.comment_details_fragment_tv_userName);
        txtDate = (TextView) dialog.findViewById(R.id.comment_details_fragment_tv_postTime);
        txtLike = (TextView) dialog.findViewById(R.id.comment_details_fragment_tv_like);
        txtDisLike = (TextView) dialog.findViewById(R.id.comment_details_fragment_tv_dislike);
        txtnotyfy = (TextView) dialog.findViewById(R.id.comment_details_fragment_txt_notify);
        txtCommentContext = (TextView) dialog.findViewById(R.id.comment_details_fragment_tv_context);
        llAdvantageContainer = (LinearLayout) dialog.findViewById(R.id.comment_details_fragment_ll_advantage_context);
        llDisadvantageContainer = (LinearLayout) dialog.findViewById(R.id.comment_details_fragment_ll_disadvantage_context);
        return dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listenerBtnClicked != null) {
            listenerBtnClicked.falseIt();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog also dismisses it, so onDismiss follows this method. A single back
        // press or outside tap therefore delivers falseIt() twice.
        super.onCancel(dialog);
        if (listenerBtnClicked != null) {
            listenerBtnClicked.falseIt();
        }
    }

    /**
     * Single-method callback through which the caller learns that the dialog has closed.
     */
    public interface anyOtherBtnClickedFalseListener {
        void falseIt();
    }
}
