/*
 * Caps an EditText at getLimitedLength() characters. afterTextChanged trims any excess and moves
 * the cursor to the end, and reports the length through onLengthChanged only once the text is
 * within the limit.
 */
package com.sb.framework.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入长度：超出 getLimitedLength() 的部分被截掉，每次变化后用 onLengthChanged 报告当前长度。
 */
public abstract class TextWatcherForLimitLength implements TextWatcher {

	private final EditText editText;

	public TextWatcherForLimitLength(EditText editText) {
		this.editText = editText;
	}

	public abstract int getLimitedLength();

	public abstract void onLengthChanged(int length);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int limit = getLimitedLength();
		// With limit 12 and 13 characters pasted, characters from index 12 on are deleted, and the
		// re-entered call reports 12.
		if (s.length() > limit) {
			// 截断会再次触发本方法，由那一次报告长度；光标放到末尾
			s.delete(limit, s.length());
			editText.setSelection(s.length());
			return;
		}
		onLengthChanged(s.length());
	}
}
