/*
 * Supplies account names to a list view, drawing each row as the name beside a fixed avatar
 * background; rows are inflated with the stored activity's layout inflater and reused when the
 * list hands back a recycled view.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AccountListArrayAdapter extends ArrayAdapter<String>{
		
	private Activity account_activity;

	public AccountListArrayAdapter(Activity activity, Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId,objects);
		account_activity = activity;
	}
	
	public void insertNewAccount(String account_name)
	{
		// Appends to the backing list given to the constructor, and the list view refreshes itself
		// unless change notification was turned off.
		add(account_name);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if(row == null){
			// Inflates only when no row can be reused; false leaves attaching the row to the list
			// view.
			row = account_activity.getLayoutInflater().inflate(R.layout.accountlist_row,parent,false);
		}

		final TextView account_text_view = (TextView) row.findViewById(R.id.ListRowText);
		account_text_view.setText(getItem(position));

		// Set the avatar image of the row.
		LinearLayout account_image = (LinearLayout) row.findViewById(R.id.ListRowImageLayout);
		account_image.setBackgroundDrawable(account_activity.getResources().getDrawable(R.drawable.avatar));		

		return row;
	}

} // END OF CLASS
