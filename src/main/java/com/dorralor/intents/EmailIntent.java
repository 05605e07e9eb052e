/*
 * Opens an email composer through a system chooser, for several kinds of message. Each method
 * builds an ACTION_SENDTO intent with a mailto URI and sets the subject from a string resource.
 * The promotion mail and the phrame mail take their bodies from HTML raw resources, parsed into
 * Spanned text. Mail to the developers shares one helper that fills in the developers' address. A
 * phrame is sent with its file attached as a stream extra.
 */
package com.dorralor.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import com.dorralor.Config;
import com.dorralor.R;
import com.dorralor.entities.compact.CompactPhrame;

import ext.android.extensions.AndroidExtendedObject;

import java.io.IOException;
import java.io.InputStream;

public class EmailIntent extends AndroidExtendedObject 
{	
	private Context context;
	
	public EmailIntent(Context context) 
	{
		this.context = context;
	}
	
	public void sendPromotionMessage() throws IOException 
	{
		// The recipient is filled in through the mailto URI itself.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "someone@mail.example", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.intent_send_email_subject));
	
		InputStream is = context.getResources().openRawResource(R.raw.invitation_email);
		// Html.fromHtml returns styled Spanned text, so the body keeps the HTML formatting instead
		// of showing raw tags.
		Spanned text = Html.fromHtml(extensionMethods.extendInputStream(is).readAllText(true));
		intent.putExtra(Intent.EXTRA_TEXT, text);
	
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.intent_send_email)));
	}
	
	public void sendToDevelopers() 
	{
		Intent intent = getEmailToDevelopersIntent();
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.intent_send_email)));
	}
	
	public void reportToDevelopers(Long onlinePhrameId) 
	{
		Intent intent = getEmailToDevelopersIntent();
		
		// The id is passed as a format argument and is substituted into the resource string's
		// placeholder.
		String message = context.getResources().getString(R.string.generic_report_message, onlinePhrameId);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.intent_send_email)));
	}

	public void sendPhrame(CompactPhrame phrame) throws IOException 
	{
			InputStream is = context.getResources().openRawResource(R.raw.send_phrame_by_mail);
			Spanned text = Html.fromHtml(extensionMethods.extendInputStream(is).readAllText(true));
		
			// The body comes from a raw resource; the overload below accepts any text from the
			// caller.
			sendPhrame(phrame, text);
	}
	
	public void sendPhrame(CompactPhrame phrame, CharSequence emailContentText) throws IOException 
	{
		// An empty recipient leaves the address for the user to type in the mail app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.intent_send_email_subject));
	
		Uri attachment = Uri.fromFile(phrame.getFile());
		intent.putExtra(Intent.EXTRA_STREAM, attachment);
			
		intent.putExtra(Intent.EXTRA_TEXT, emailContentText);
		
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.intent_send_email)));
	}
	
	/**
	 * Used by both sendToDevelopers and reportToDevelopers so they share the same address and
	 * subject.
	 */
	private Intent getEmailToDevelopersIntent() 
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Config.DEVELOPERS_EMAIL, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.intent_send_email_developers));
	
		return intent;
	}
}
