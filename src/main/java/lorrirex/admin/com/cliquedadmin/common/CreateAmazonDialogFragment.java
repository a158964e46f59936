/*
 * Dialog that asks for an alias and sends it to the amazonConnect API call with the stored session
 * token and the app's pin. The positive button reads the text, cancels the dialog and only then
 * starts the request. A successful reply is only logged; a failure shows a toast.
 */
package lorrirex.admin.com.cliquedadmin.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lorrirex.admin.com.cliquedadmin.R;
import lorrirex.admin.com.cliquedadmin.models.AmazonModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateAmazonDialogFragment extends DialogFragment {

    private ApplicationSettings applicationSettings;

    /**
     * Create a new instance of CreateAmazonDialogFragment.
     */
    public static CreateAmazonDialogFragment newInstance() {
        return new CreateAmazonDialogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press or an outside tap closes the dialog without sending anything.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.create_alias_dialog_fragment, null);
        final EditText aliasEdit = (EditText) dialogView.findViewById(R.id.create_hashtag_dialog_fragment_edit);
        dialogBuilder.setView(dialogView);

        return dialogBuilder.setTitle(getString(R.string.create_alias_dialog_message))
                .setPositiveButton(R.string.create_hashtag_dialog_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String alias = aliasEdit.getText().toString();
                        // Closing comes first, so the request runs with the dialog already gone
                        // and an empty alias is sent as it is.
                        dialog.cancel();
                        connectAmazon(alias);
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, null).create();
    }

    private void connectAmazon(String alias) {
        applicationSettings = new ApplicationSettings(getContext());
        // Same key under which the session token is kept for the other API calls.
        String token = applicationSettings.getDefaultId("userToken");
        ApplicationController.getInstance().getLorrirexApi().amazonConnect(token, alias, ApplicationController.getInstance().getPin(),new Callback<AmazonModel>() {

            @Override
            public void success(AmazonModel amazonModel, Response response) {
                // Nothing is shown to the user on success; the reply is only logged.
                Log.d("RESPONSE", response.toString());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("FAILURE", retrofitError.toString());
                // Network and server failures get the same message. The dialog was cancelled
                // before the request, so the fragment has no context by now: the application's.
                Toast.makeText(ApplicationController.getInstance(), "Ooops, something went wrong. Please try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
