/*
 * Shows a profile form, checks it and posts it to a fixed server address in the background.
 * onCreate fills name and email from the private "UserDetails" preferences. The birthday and
 * gender fields are set through dialogs, which also store the values that will be sent in birth
 * and regGender. RegisterUser checks that every field is filled, copies the text into the reg*
 * fields and calls onSend. onSend's task reads those shared fields, posts them and closes the
 * activity when the server's reply counts as success.
 */
package com.braranex.krl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.cynono.kcjtrain.method.HttpPostMethod;
import com.cynono.kcjtrain.method.NativeMethod;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateProfile extends Activity {

	/**
	 * Values sent to the server; they are filled by RegisterUser, except birth and regGender,
	 * which only the dialog callbacks assign, so the last dialog choice is what gets posted.
	 */
	private String regID, regName, regEmail, regAddress, regPhone, regOccupation, regKMT, birth, regGender;
	/**
	 * Keys into the "UserDetails" preferences: REG_ID is read at submit time, and NAME_ID and
	 * EMAIL_ID prefill the form.
	 */
	public static final String REG_ID = "regId";
	public static final String NAME_ID = "nameID";
	public static final String EMAIL_ID = "eMailId";
	
	EditText name;
	EditText email;
	EditText kmt_no;
	EditText address;
	EditText phone;
	EditText occupation;
	EditText birthday;
	EditText gender;
	
	ProgressDialog progressDialog;
	SharedPreferences sharPrefs;
	
	Calendar cal;
	
	/**
	 * Used for toasts and dialogs, including inside the anonymous listeners and AsyncTask, where
	 * `this` would mean the inner object.
	 */
	Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_update_profile);
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		cal = Calendar.getInstance();
		name = (EditText) findViewById(R.id.edit_name);
		email = (EditText) findViewById(R.id.edit_email);
		kmt_no = (EditText) findViewById(R.id.edit_kmt);
		birthday = (EditText) findViewById(R.id.edit_birthday);
		address = (EditText) findViewById(R.id.edit_address);
		phone = (EditText) findViewById(R.id.edit_phone);
		occupation = (EditText) findViewById(R.id.edit_occupation);
		gender = (EditText) findViewById(R.id.edit_gender);
		

		// getString falls back to null when a key was never stored, so a first-time user sees
		// empty name and email fields.
		sharPrefs = getSharedPreferences("UserDetails", MODE_PRIVATE);

		name.setText(sharPrefs.getString(NAME_ID, null));
		email.setText(sharPrefs.getString(EMAIL_ID, null));

	}

	/**
	 * Checks the fields in a fixed order and toasts only the first empty one, using its hint plus
	 * the cant_be_empty text; for example, with name filled and email empty, the email hint is
	 * shown and nothing is sent. Gender and birth are not copied here because the dialogs already
	 * set them.
	 */
	public void RegisterUser(View view){
		if (name.getText().toString().isEmpty()){
			Toast.makeText(context, name.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (email.getText().toString().isEmpty()){
			Toast.makeText(context, email.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (kmt_no.getText().toString().isEmpty()){
			Toast.makeText(context, kmt_no.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (address.getText().toString().isEmpty()){
			Toast.makeText(context, address.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (phone.getText().toString().isEmpty()){
			Toast.makeText(context, phone.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (gender.getText().toString().isEmpty()){
			Toast.makeText(context, gender.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (occupation.getText().toString().isEmpty()){
			Toast.makeText(context, occupation.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else if (birthday.getText().toString().isEmpty()){
			Toast.makeText(context, birthday.getHint().toString()+" "+getResources().getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
		} else {
			// regID comes from preferences rather than the form and is null if it was never saved.
			regID = sharPrefs.getString(REG_ID, null);
			regName = name.getText().toString();
			regEmail = email.getText().toString();
			regKMT = kmt_no.getText().toString();
			regAddress = address.getText().toString();
			regPhone = phone.getText().toString();
			regOccupation = occupation.getText().toString();
			onSend();
		}
	}
	
	public void onBirthday(View view){
		// The constructor's initial date is overridden by updateDate below, so the picker always
		// opens at 1 January 1980.
		DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
					int selectedDay) {
				// The shared cal keeps its time of day and only its date changes; the day and
				// month names are then read from it in the device locale.
				cal.set(selectedYear, selectedMonth, selectedDay);

				String day_name = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
				String month = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

				birthday.setText(day_name+", "+selectedDay+" "+month+" "+selectedYear);
				
				int year = cal.get(Calendar.YEAR);
				// Calendar months are zero-based, so one is added. For example, picking 5 March
				// 1990 gives selectedMonth 2, the text "Monday, 5 March 1990" in an English
				// locale, and birth "1990-3-5" with no zero padding.
				int monthNumber = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				birth = year+"-"+monthNumber+"-"+day;
			}
		}, 1, 2, 5);
		dateDialog.getDatePicker().updateDate(1980, Calendar.JANUARY, 1);
		dateDialog.show();
	}
	
	public void onGender(View view){
		final CharSequence[] genderList = {
				getResources().getString(R.string.gender_male),
				getResources().getString(R.string.gender_female) };
		AlertDialog.Builder genderDialog = new AlertDialog.Builder(context);
		genderDialog.setTitle(getResources().getString(R.string.gender));
		// -1 means no item starts checked; tapping an item applies it at once, mapping the male
		// label to "1" and the female label to "2" by comparing against the same string resources.
		genderDialog.setSingleChoiceItems(genderList, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (genderList[which].equals(getResources().getString(R.string.gender_male))){
							regGender = "1";
							gender.setText(genderList[which]);
						} else if (genderList[which].equals(getResources().getString(R.string.gender_female))){
							regGender = "2";
							gender.setText(genderList[which]);
						}
					}
				});
		// The dialog can't be dismissed by back or an outside tap; the OK button only closes it,
		// since the choice was already applied on tap.
		genderDialog.setCancelable(false);
		genderDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		genderDialog.show();
	}
	
	
//--------------------------------- on Send Profile ---------------------------------------//
	public void onSend(){
		String url = "https://info.krl.co.id/Ag1ZGEJOTg5tVUEBR1RFAk1EAiVJEEAPWQxER0BFTUlTSkgAR1MYS1VHExFcXgpbVUkKUQIEA1oCVgI6NTU4ZDY1ZGM=";
		// onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker,
		// so the progress dialog brackets the whole request.
		AsyncTask<String, Void, String> updatingProfile = new AsyncTask<String, Void, String>() {
			
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle(getResources().getString(R.string.loading_title));
				progressDialog.setMessage(getResources().getString(R.string.loading_message));
				// Not cancelable, which keeps the user from editing or resubmitting while the post
				// is running.
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			
			@Override
			protected String doInBackground(String... urls) {
				// The reg* fields are read when the worker runs, not when onSend is called; the
				// form keys here are what the server receives.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("regID", regID));
				nameValuePairs.add(new BasicNameValuePair("regName", regName));
				nameValuePairs.add(new BasicNameValuePair("regKMT", regKMT));
				nameValuePairs.add(new BasicNameValuePair("emailID", regEmail));
				nameValuePairs.add(new BasicNameValuePair("address", regAddress));
				nameValuePairs.add(new BasicNameValuePair("phone", regPhone));
				nameValuePairs.add(new BasicNameValuePair("birth", birth));
				nameValuePairs.add(new BasicNameValuePair("gender", regGender));
				nameValuePairs.add(new BasicNameValuePair("occupation", regOccupation));
				return HttpPostMethod.POST(urls[0], nameValuePairs);
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				String decResult;
				try {
					// The reply is encoded with the charset named by R.string.lang, passed to
					// NativeMethod.readResponse with the reply's length, and the returned bytes
					// are decoded with the same charset.
					decResult = new String(NativeMethod.readResponse(context, result.getBytes(getResources().getString(R.string.lang)), result.length()), getResources().getString(R.string.lang));
				// Any reply containing "false", or an empty one, counts as failure and the form
				// stays open; every other reply counts as success and closes the activity.
				if (decResult.contains("false") || decResult.equals("")){
					Toast.makeText(context, getResources().getString(R.string.server_register_error), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, getResources().getString(R.string.server_registered), Toast.LENGTH_SHORT).show();
					UpdateProfile.this.finish();
				}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		};
		updatingProfile.execute(url);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button was enabled in onCreate, so the up arrow just finishes this activity.
		case android.R.id.home:
			UpdateProfile.this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
