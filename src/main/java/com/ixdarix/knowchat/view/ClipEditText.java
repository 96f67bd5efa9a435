/*
 * Renders emoji codes as image spans whenever text is set or pasted, by passing the plain string
 * through CommentSender.toEmojiSpannable at the view's current text size.
 */
package com.ixdarix.knowchat.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarix.knowchat.entity.CommentSender;

/**
 * 能显示表情图标的EditText
 */
public class ClipEditText extends EditText{
	
	private Context context;	
	
	/**
	 * 在XML里定义控件时使用，并且有定制的属性
	 * @param context
	 * @param attrs
	 */
	public ClipEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 粘贴处理
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		// Only paste is handled here; every other menu action goes to the default EditText
		// handling.
		if (id == android.R.id.paste) {
			//粘贴
	        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	        if (clipboard.hasPrimaryClip()) {
	        		// Only the first clip item is read, and a null text leaves the field
	        		// unchanged.
	        		CharSequence pasteText = clipboard.getPrimaryClip().getItemAt(0).getText();
	            if (pasteText != null) {
	        		String pasteString = pasteText.toString();
	            SpannableString sSpannableString = CommentSender.toEmojiSpannable(context, pasteString, getTextSize());
	            int selectionStart = getSelectionStart();	            
	            // The spans are inserted at the selection start without removing any selected
	            // text, and returning true stops the framework from pasting the raw text again.
	            getText().insert(selectionStart, sSpannableString);
	            }
	        }
	        return true;
	    } else {
	        return super.onTextContextMenuItem(id);
		}
	}
	
	/**
	 * 设置控件文字的时候，要判断控件里面的文字是否有 符合要求的表情
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		SpannableString sSpannableString = new SpannableString(text);
		// Any spans on the incoming text are dropped; what is shown is what toEmojiSpannable
		// builds from the plain string.
		sSpannableString = CommentSender.toEmojiSpannable(getContext(), sSpannableString.toString(), getTextSize());
		super.setText(sSpannableString, type);
	}	

}
