package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the accounts, one for each folder under TouchAppsSettings on external storage. Tapping an
 * account opens a dialog to log in, edit or delete it.
 */
public class AccountActivity extends Activity{

	// This view will show a list of accounts 
	private ListView accounts_list_view;
	private ArrayList<String> account_names_array;
	private AccountListArrayAdapter account_list_array_adapter;
	
	// A dialog is shown in the new account screen in which you are asked
	// if you really want to load into an account.
	private Dialog media_alert_dialog;
	// Is a dialog shown?
	private Boolean dialog_shown;
	// The name of the account.
	private String account_name;
	
	
	private EditText account_name_edit_text;
	
	/** On create method */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		
		// Set booleans to false.
		dialog_shown = false;
		
		// Populate account list.
		accounts_list_view = (ListView) findViewById(R.id.AccountsListView);
		// -- Take control of the windows focus.
		accounts_list_view.setFocusableInTouchMode(true);
		accounts_list_view.setFocusable(true);
		accounts_list_view.requestFocus();
		
		// The list must exist before populateListfromFolderNames fills it, and must be filled
		// before the adapter is built on it.
		account_names_array = new ArrayList<String>();
		
		populateListfromFolderNames();
		
		account_list_array_adapter = new AccountListArrayAdapter(this,this, R.layout.accountlist_row, android.R.id.text1,account_names_array);
		
		accounts_list_view.setAdapter(account_list_array_adapter);
		accounts_list_view.setOnItemClickListener(account_on_item_click_listener);
		
		// Get a reference to the edit text.
		account_name_edit_text = (EditText) findViewById(R.id.NewAccountNameText);
		// Get a reference to the add account button.
		final Button add_account_button = (Button) findViewById(R.id.AddAccountButton);
		add_account_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				String new_account_name = account_name_edit_text.getText().toString();
				// Only the empty string is rejected, so a name of spaces or a name already listed
				// gets through.
				if(new_account_name.equals("")) 
				{
					LaunchErrorAlertDialog("Warning : The account name entered is invalid");					
				}
				else
				{
					account_list_array_adapter.insertNewAccount(new_account_name);
					AccountReaderWriter reader_writer = new AccountReaderWriter(AccountActivity.this);
					reader_writer.writeDefaultFile(new_account_name);
					// Clear the text field.
					account_name_edit_text.setText("");
				}				
			}
		}); // End of add account button.		
		
	} // End of onCreate
	
	@Override
	protected void onDestroy()
	{
		if(media_alert_dialog != null) media_alert_dialog.dismiss();
		super.onDestroy();		
		account_list_array_adapter = null;
	}
	
	AdapterView.OnItemClickListener account_on_item_click_listener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dialog's buttons read account_name when clicked, so it must be set before the
			// dialog opens.
			account_name = account_list_array_adapter.getItem(position);
			LaunchAreYouSureDialog();
		}		
	};
	
	/**
	 * Shares media_alert_dialog with the account dialog, so an error replaces whichever dialog is
	 * open.
	 */
	public void LaunchErrorAlertDialog(String alert)
	{
		// If we already have a dialog showing then just get rid of it.
		if(media_alert_dialog != null) media_alert_dialog.dismiss();
		
		// Create dialog.
		media_alert_dialog = new Dialog(AccountActivity.this);
		
		// Set the content.
		media_alert_dialog.setContentView(R.layout.error_alert_dialog);
		// A transparent window background lets only the layout's own drawing show.
		media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Dismiss when touched outside of the dialog.
		media_alert_dialog.setCanceledOnTouchOutside(true);

		final TextView error_text_view = (TextView) media_alert_dialog.getWindow().findViewById(
				R.id.Alert_Title);
		error_text_view.setText(alert);

		media_alert_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// Show the dialog.
		media_alert_dialog.show();
	}
	
	/** Launches alert dialog and asks the user if they actually want to log into their
	 *  account.
	 */
	public void LaunchAreYouSureDialog(){
		
		// Only one dialog is held at a time, and any earlier one is closed before the new one is
		// built.
		if (media_alert_dialog != null) {
			media_alert_dialog.dismiss();
			media_alert_dialog = null;			
			dialog_shown = false;
		}
		
		media_alert_dialog = new Dialog(AccountActivity.this);

		media_alert_dialog.setContentView(R.layout.account_options_dialog);
		media_alert_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));		
					
		final TextView welcome_text = (TextView) media_alert_dialog.getWindow()
				.findViewById(R.id.Welcome_Text);
		welcome_text.setText("Welcome " + account_name + "!");
		
		final TextView info_text = (TextView) media_alert_dialog.getWindow()
				.findViewById(R.id.Info_Text);
		info_text.setText("You can choose to delete your account, edit your settings or login immediately");
		
		final Button login_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.RightButton);
		login_button.setText("Log In");
		
		final Button edit_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.MiddleButton);
		edit_button.setText("Edit");
		
		final Button delete_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.LeftButton);
		delete_button.setText("Delete");
		
		login_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Load the chosen account into the settings and open the main screen.
				Intent intent = new Intent(AccountActivity.this, MainActivity.class);
				// The settings instance is set up, then given the name, then loadAccount is
				// called, all before MainActivity starts.
				TouchViewSettings.getInstance().initializeInstance(AccountActivity.this);
				TouchViewSettings.getInstance().setAccountName(account_name);			
				TouchViewSettings.getInstance().loadAccount();				
				media_alert_dialog.dismiss();
				dialog_shown = false;
				// Finishing after the start keeps Back in MainActivity from returning here.
				AccountActivity.this.startActivity(intent);
				AccountActivity.this.finish();				
			}			
		});
				
		edit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountActivity.this, SettingsActivityOne.class);			    
			    // Unlike Log In, this sets the name without calling initializeInstance or
			    // loadAccount.
			    TouchViewSettings.getInstance().setAccountName(account_name);
				media_alert_dialog.dismiss();
				dialog_shown = false;
				AccountActivity.this.startActivity(intent);
				AccountActivity.this.finish();
			}
			
		});
		
		delete_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete account.
				AccountReaderWriter arw = new AccountReaderWriter(AccountActivity.this);
				arw.deleteAccount(account_name);
				
				// Update list.
				account_list_array_adapter.remove(account_name);								
				// Removing by value drops the first matching row only.
				account_list_array_adapter.notifyDataSetChanged();
				
				// Stop showing the dialog.
				media_alert_dialog.dismiss();
				dialog_shown = false;				
			}
		});
		// Back closes just this dialog and clears dialog_shown. Returning true stops the dialog's
		// default Back handling.
		media_alert_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean consumed = false;

				if (keyCode == KeyEvent.KEYCODE_BACK) { 
					media_alert_dialog.dismiss();
					dialog_shown = false;
					consumed = true;
				}
				return consumed;
			}			
		});
		// Show the dialog
		media_alert_dialog.show();
		// onSaveInstanceState saves this flag so the dialog is opened again when the activity is
		// recreated.
		dialog_shown = true;
	}
	
	private void populateListfromFolderNames()
	{
		
		// Only subfolders count as accounts and plain files are skipped. If the folder is missing,
		// the list stays empty.
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root.getAbsolutePath() + "/TouchAppsSettings/");

		if (dir.exists()) {
			File[] contents = dir.listFiles();
			// listFiles returns null when the folder can't be read.
			if (contents == null) {
				return;
			}
			for (File f : contents) {
				if (f.isDirectory()) {
					account_names_array.add(f.getName());
				}

			}	
		}		
	}
	
	// saving the dialogs state.
	@Override
    protected void onSaveInstanceState(Bundle outState) 
	{
        // Always call the superclass so it can save the view hierarchy state
        outState.putBoolean("DialogState", dialog_shown);
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putString("AccountName", account_name);
        super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Always call the superclass so it can restore the view hierarchy state
	    super.onRestoreInstanceState(savedInstanceState);
	    // This runs after onCreate, so the views and adapter already exist when the dialog is
	    // opened again.
	    account_name = savedInstanceState.getString("AccountName");
	    dialog_shown = savedInstanceState.getBoolean("DialogState");
	    // getBoolean gives false when the key is absent, so no dialog is opened then.
	    if(dialog_shown)
	    	LaunchAreYouSureDialog();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this screen. While the account dialog is open, its key listener gets
			// Back first.
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	
} // END OF Class.
