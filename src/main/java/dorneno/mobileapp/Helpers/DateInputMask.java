package dorneno.mobileapp.Helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats what is typed into a date field as MM/dd/yyyy. The constructor attaches the watcher to
 * the field, so the caller need not keep the object.
 */
public class DateInputMask implements TextWatcher {

    private EditText input;

    public DateInputMask(EditText input) {
        this.input = input;
        this.input.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Keeps the first 8 digits and puts a slash before the 3rd and the 5th, e.g. "051" becomes
     * "05/1" and "05012010" becomes "05/01/2010". A slash is only added once a digit follows it,
     * so deleting back over a slash works. Text without any digit, such as the "Select Birthdate"
     * placeholder the activity tests for, is left as it is; once a digit is typed, every other
     * character is dropped.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^\\d]", "");
        if (digits.isEmpty()) {
            return;
        }
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder formatted = new StringBuilder(digits);
        if (formatted.length() > 4) {
            formatted.insert(4, '/');
        }
        if (formatted.length() > 2) {
            formatted.insert(2, '/');
        }
        // Text that is already in shape (including a date set by code) is left alone, which also
        // ends the loop started by the setText below.
        if (!formatted.toString().equals(s.toString())) {
            input.setText(formatted.toString());
            input.setSelection(formatted.length());
        }
    }
}
