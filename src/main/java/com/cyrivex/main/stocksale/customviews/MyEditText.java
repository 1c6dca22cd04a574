/*
 * Compound search field: an EditText with a clear button whose visibility follows the text. A
 * TextWatcher shows the button when the text is non-empty and hides it when empty, and clicking
 * the button hides it and empties the text. Only the one- and two-argument constructors run
 * initView, which inflates the layout and wires both listeners.
 */
package com.cyrivex.main.stocksale.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cyrivex.main.stocksale.R;

public class MyEditText extends LinearLayout {
	private EditText searchEditText;
	private ImageButton clearButton;
	public MyEditText(Context context) {
		super(context);
		initView(context, null);
	}
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initView(Context context, AttributeSet attrs){
		// attachToRoot is true, so the inflated views become children of this LinearLayout and the
		// returned view is this layout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.view_edittext, this, true);
		searchEditText = (EditText)view.findViewById(R.id.edit_search);
		clearButton = (ImageButton)view.findViewById(R.id.clear_btn);
		// textWatcher is declared further down, but as a field initializer it is assigned before
		// the constructor body runs, so it is non-null here.
		searchEditText.addTextChangedListener(textWatcher);
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideClearButton();
				// Setting empty text also fires afterTextChanged with length 0, which calls
				// hideClearButton again; the isShown check there makes that second call do
				// nothing.
				searchEditText.setText("");
			}
		});
	}
	
	
	/**
	 * Hide clear input button.
	 */
	public void hideClearButton()  {
		// isShown also turns false when an ancestor is hidden or the view is detached, not only
		// when this button's own visibility is GONE.
		if (clearButton.isShown()) {
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Show clear input button.
	 */
	public void showClearButton() {
		if (!clearButton.isShown()) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text hides the button and anything else shows it; for example typing one
			// character shows it and deleting that character hides it again.
			if (s.length() == 0) {
				hideClearButton();
			}else {
				showClearButton();
			}

		}
	};
	
}
