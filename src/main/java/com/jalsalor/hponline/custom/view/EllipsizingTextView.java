/*
 * A TextView that keeps the full text and, while collapsed, shows only its first lines cut at a
 * word, followed by "..." and an underlined green "展开." label with a drop-down image.
 * onTextChanged saves the full text and marks it stale. The next onDraw rebuilds the shown text in
 * resetText, which measures each candidate with createWorkingLayout. A pre-draw listener collapses
 * the view to two lines before its first frame, and each click toggles between two lines with the
 * label and 100 lines of plain text.
 */
package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带省略号的TextView.
 *
 */
public class EllipsizingTextView extends TextView {
	public interface EllipsizeListener {
		void ellipsizeStateChanged(boolean ellipsized);
	}

	/**
	 * Last reported state; listeners are called only when resetText finds a different value.
	 */
	private boolean isEllipsized;
	/**
	 * Set by text or max-line changes and cleared by resetText, so the rebuild runs once per
	 * change rather than on every draw.
	 */
	private boolean isStale;
	private boolean programmaticChange;
	/**
	 * True while collapsed, when resetText appends the expand label; false after a click expands
	 * the view.
	 */
	private boolean hasMesure = true;
	/**
	 * Stays -1 until the first pre-draw pass, so the two-line default is applied only once.
	 */
	private int preDrawState = -1;
	private String fullText;
	/**
	 * -1 means no limit, and resetText then leaves the text whole.
	 */
	private int maxLines;
	private float lineSpacingMultiplier;
	private float lineAdditionalVerticalPadding;
	private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();

	public EllipsizingTextView(Context context) {
		super(context);
		maxLines = -1;
		lineSpacingMultiplier = 1.0F;
		lineAdditionalVerticalPadding = 0.0F;
		addPOLister();

	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxLines = -1;
		lineSpacingMultiplier = 1.0F;
		lineAdditionalVerticalPadding = 0.0F;
		addPOLister();
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxLines = -1;
		lineSpacingMultiplier = 1.0F;
		lineAdditionalVerticalPadding = 0.0F;
		addPOLister();
	}

	@Override
	public void setMaxLines(int maxlines) {
		// Both the platform limit and the local copy are updated; marking stale makes the next
		// draw re-cut the text for the new limit.
		super.setMaxLines(maxlines);
		System.out.println("setMaxLines" + maxlines);
		maxLines = maxlines;
		isStale = true;
	}

	@Override
	public int getMaxLines() {
		System.out.println(" getMaxLines maxLines = " + maxLines);
		return maxLines;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		lineAdditionalVerticalPadding = add;
		lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		// Text written by resetText itself is skipped, otherwise the clipped version would replace
		// the saved full text.
		if (!programmaticChange) {
			fullText = text.toString();
			isStale = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale) {
			// The base-class ellipsize is cleared through super because this class's setEllipsize
			// ignores every call.
			super.setEllipsize(null);
			resetText();
		}
		super.onDraw(canvas);
	}

	private void resetText() {
		int maxlines = getMaxLines();
		String workingText = fullText;
		boolean ellipsized = false;
		if (maxlines != -1) {
			Layout layout = createWorkingLayout(workingText,false);
			if (layout.getLineCount() > maxlines) {
				// Example: maxlines 2 with the second line ending at index 80 keeps the first 76
				// characters, trimmed, then drops trailing words until text, "..." and label fit
				// in 2 lines.
				workingText = fullText.substring(0,
						Math.max(0, layout.getLineEnd(maxlines - 1)-4)).trim();
				for (Layout workingLayout = createWorkingLayout(workingText + "...",true); workingLayout
						.getLineCount() > maxlines; workingLayout = createWorkingLayout(workingText + "...",true)) {
					int lastSpace = workingText.lastIndexOf(" ");
					// With no space left, such as one long word, the loop stops and keeps the text
					// even if it still overflows.
					if (lastSpace == -1) {
						break;
					}
					workingText = workingText.substring(0, lastSpace);
				}

				workingText = workingText + "...";
				ellipsized = true;
			}
		}
		if (!workingText.equals(getText())) {
			programmaticChange = true;
			// finally clears the flag even if setText throws, so later text changes are still
			// captured.
			try {
				if (!hasMesure) {
					setText(workingText);
				} else {
					// The label's first two characters get underline and colour; the ImageSpan
					// covers the third, the period, and replaces it on screen with the drawable.
					SpannableString ss = new SpannableString(workingText+"展开.");  
					ss.setSpan(new UnderlineSpan(),  
							workingText.length(), workingText.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.GREEN),workingText.length(), workingText.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
			        Drawable d = getResources().getDrawable(R.drawable.member_drop_down);  
			        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
			        ImageSpan imagspan = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
			        ss.setSpan(imagspan, workingText.length()+2, workingText.length()+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
			        setText(ss); 
				}
			} finally {
				programmaticChange = false;
			}
		}
		isStale = false;
		if (ellipsized != isEllipsized) {
			isEllipsized = ellipsized;
			for (EllipsizeListener listener : ellipsizeListeners) {
				listener.ellipsizeStateChanged(ellipsized);
			}
		}
	}

	/**
	 * Measures without drawing, at the view width minus horizontal padding; with isEllip true it
	 * adds the same label and spans as resetText so line counts match what is drawn.
	 */
	private Layout createWorkingLayout(String workingText,boolean isEllip) {
		StaticLayout layout;
		if(isEllip){
			SpannableString ss = new SpannableString(""+workingText+"展开.");  
			ss.setSpan(new UnderlineSpan(), workingText.length(), workingText.length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.GREEN),workingText.length(),(workingText.length()+2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
	        Drawable d = getResources().getDrawable(R.drawable.member_drop_down);  
	        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
	        ImageSpan imagspan = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
	        ss.setSpan(imagspan, workingText.length()+2, workingText.length()+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
			
			layout = new StaticLayout(
					ss,
					getPaint(),
					getWidth() - getPaddingLeft() - getPaddingRight(),
					android.text.Layout.Alignment.ALIGN_NORMAL,
					lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
		}else{
			layout = new StaticLayout(
					workingText,
					getPaint(),
					getWidth() - getPaddingLeft() - getPaddingRight(),
					android.text.Layout.Alignment.ALIGN_NORMAL,
					lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
		}
		return layout;
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {

		// Ellipsizing on END is handled in resetText().

	}

	/**
	 * 设置一些 监听
	 */
	private void addPOLister() {
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						// Collapses to two lines once and unregisters; if the view is already
						// expanded, the listener stays until a later pass finds hasMesure true.
						if (hasMesure) {
							if (preDrawState == -1) {

								setMaxLines(2);
							}
							preDrawState = 1;
							getViewTreeObserver().removeOnPreDrawListener(this);
						}
						return true;
					}
				});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Expanding sets 100 lines and hasMesure false, so resetText writes plain text
				// without the label; the setEllipsize(null) call reaches the empty override.
				if (hasMesure) {
					hasMesure = false;
					setMaxLines(100);
					setEllipsize(null);
				} else {
					hasMesure = true;
					setMaxLines(2);
				}
				// setMaxLines marked the text stale, so this redraw runs resetText with the new
				// limit.
				postInvalidate();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

}
