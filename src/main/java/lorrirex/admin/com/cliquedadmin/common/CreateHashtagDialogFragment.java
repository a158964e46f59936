/*
 * Dialog that reads a hashtag, stores it on the shared ApplicationController and asks the hosting
 * MainActivity to create it. Cancel or back closes it without doing anything.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.activities.MainActivity;

public class CreateHashtagDialogFragment extends DialogFragment {

    private ApplicationSettings applicationSettings;

    private Fragment fragment = null;

    /**
     * Create a new instance of CreateHashtagDialogFragment.
     */
    public static CreateHashtagDialogFragment newInstance() {
        return new CreateHashtagDialogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press or an outside tap closes the dialog without creating a hashtag.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because AlertDialog attaches the view through setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.create_hashtag_dialog_fragment, null);
        final EditText hashtagEdit = (EditText) dialogView.findViewById(R.id.create_hashtag_dialog_fragment_edit);
        dialogBuilder.setView(dialogView);

        return dialogBuilder.setTitle(getString(R.string.create_hashtag_dialog_message))
                .setPositiveButton(R.string.create_hashtag_dialog_save, new DialogInterface.OnClickListener() {
                    // The host must be a MainActivity: the handler casts getActivity() to it, and
                    // any other host throws ClassCastException.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String hashtag = hashtagEdit.getText().toString();
                        // The text is kept on the controller as well as passed to the activity,
                        // with empty text taken as it is.
                        ApplicationController.getInstance().setHashtag(hashtag);
                        ((MainActivity)getActivity()).createHashtag(hashtag);
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null).create();
    }
}
