/*
 * Builds rows of KeyboardKey from a string-array layout chosen by keyInfo and the shifted and
 * symbols flags. It lays those rows out on the view width, draws them, and maps touches back to
 * keys through findKey. Every state change goes through loadKeys, which rebuilds the rows,
 * registers this view with PointerTracker and requests a new layout. Number and phone elements
 * always get the number layout, whatever the flags say.
 */
package com.bralerix.inputmethod.keyboard.ui.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.inputmethod.latin.LatinIME;
import com.bralerix.inputmethod.keyboard.KeyInfo;
import com.bralerix.inputmethod.keyboard.internal.CodeParser;
import com.bralerix.inputmethod.keyboard.internal.PointerTracker;
import com.bralerix.inputmethod.keyboard.key.KeyIconMapper;
import com.bralerix.inputmethod.keyboard.key.KeyboardKey;
import com.bralerix.inputmethod.keyboard.ui.panel.FunViewFactory;
import com.nirvana.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the keys of a layout of res/values/keyboard_layouts.xml in rows of equal height; each key
 * of a row is as wide as the others, the space key four times as wide. Shift and the symbol
 * switch change the layout here; every other key goes to LatinIME.
 */
public class KeyboardView extends View {
    /**
     * Rebuilt by loadKeys. The outer list runs top to bottom, and each inner list gives the
     * left-to-right order of its row.
     */
    private final List<List<KeyboardKey>> rows = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float labelSize;
    /**
     * The constructor does not call loadKeys, so rows stay empty until setKeyInfo runs.
     */
    private KeyInfo keyInfo = new KeyInfo(KeyInfo.ELEMENT_ALPHABET);
    /**
     * Shift lasts for one character. A typed character, the symbol switch or setKeyInfo clears it.
     */
    private boolean shifted;
    private boolean symbols;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        labelSize = getResources().getDimension(R.dimen.key_label_size);
    }

    public void setKeyInfo(KeyInfo keyInfo) {
        this.keyInfo = keyInfo;
        // A new KeyInfo starts unshifted on letters and drops the state left by the previous one.
        shifted = false;
        symbols = false;
        loadKeys();
    }

    public PointerTracker getPointerTracker(int pointerId) {
        return PointerTracker.getPointerTracker(pointerId);
    }

    private int getLayoutId() {
        int element = keyInfo.id.elementId;
        if (element == KeyInfo.ELEMENT_NUMBER || element == KeyInfo.ELEMENT_PHONE) {
            return R.array.keyboard_number;
        }
        return symbols ? R.array.keyboard_symbols : R.array.keyboard_qwerty;
    }

    private void loadKeys() {
        PointerTracker.setKeyboardView(this);
        rows.clear();
        // Shift only changes how each code's label is parsed; the layout array stays the same.
        int labelFlags = shifted ? CodeParser.LABEL_FLAG_UPPERCASE : 0;
        for (String row : getResources().getStringArray(getLayoutId())) {
            List<KeyboardKey> keys = new ArrayList<>();
            // Codes in a row are separated by single spaces. A code for which the factory returns
            // null is dropped and takes no width.
            for (String codeStr : row.split(" ")) {
                KeyboardKey key = FunViewFactory.createKeyboardKey(getResources(), getContext(),
                        codeStr, 0, labelFlags);
                if (key != null) {
                    keys.add(key);
                }
            }
            rows.add(keys);
        }
        // Before the first layout getWidth is 0; onSizeChanged lays the keys out again once the
        // real width is known.
        layoutKeys(getWidth());
        // The row count can change, for example between the number and qwerty layouts, and the
        // measured height depends on it.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int keyHeight = getResources().getDimensionPixelSize(R.dimen.key_height);
        // The height is one key_height per row. The width is taken from the spec whatever its
        // mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), keyHeight * rows.size());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutKeys(w);
    }

    private static int weight(KeyboardKey key) {
        return key.keyType == KeyIconMapper.KEY_TYPE_SPACE ? 4 : 1;
    }

    /**
     * Each key gets width*weight/weights, and gap is trimmed on every side. Example: width 1000
     * with three normal keys and a space gives weights 7. The normal keys get 142 each and the
     * space gets 571, and integer division leaves 3 pixels unused at the right.
     */
    private void layoutKeys(int width) {
        int keyHeight = getResources().getDimensionPixelSize(R.dimen.key_height);
        int gap = getResources().getDimensionPixelSize(R.dimen.key_gap);
        for (int r = 0; r < rows.size(); r++) {
            // An empty row leaves weights at 0, but it has no keys, so nothing is divided by it.
            int weights = 0;
            for (KeyboardKey key : rows.get(r)) {
                weights += weight(key);
            }
            int x = 0;
            for (KeyboardKey key : rows.get(r)) {
                int keyWidth = width * weight(key) / weights;
                // Rows are stacked at key_height from the top with no offset, which matches
                // onMeasure and the row arithmetic in findKey.
                key.bounds.set(x + gap, r * keyHeight + gap, x + keyWidth - gap,
                        (r + 1) * keyHeight - gap);
                x += keyWidth;
            }
        }
    }

    /**
     * The key whose row and column hold the point, or null outside the keys.
     */
    public KeyboardKey findKey(int x, int y) {
        int keyHeight = getResources().getDimensionPixelSize(R.dimen.key_height);
        int row = y / keyHeight;
        // y < 0 needs its own check because integer division truncates toward zero, so y = -5
        // would otherwise give row 0.
        if (y < 0 || row >= rows.size()) {
            return null;
        }
        int gap = getResources().getDimensionPixelSize(R.dimen.key_gap);
        for (KeyboardKey key : rows.get(row)) {
            // Widening each key by gap makes neighbours' ranges meet exactly at their shared edge,
            // so a touch in a gap goes to the nearer key.
            if (x >= key.bounds.left - gap && x < key.bounds.right + gap) {
                return key;
            }
        }
        return null;
    }

    /**
     * Types the key: shift and the symbol switch change the layout, and a shifted letter is typed
     * in upper case, once.
     */
    public void onKeyTyped(KeyboardKey key) {
        if (key.code == KeyboardKey.CODE_SHIFT) {
            shifted = !shifted;
            loadKeys();
        } else if (key.code == KeyboardKey.CODE_SWITCH_ALPHA_SYMBOL) {
            symbols = !symbols;
            // Changing layouts also clears shift.
            shifted = false;
            loadKeys();
        } else {
            // The upper-casing works on the int code point, and codes with no upper case pass
            // through unchanged.
            LatinIME.getInstance().onCodeInput(shifted ? Character.toUpperCase(key.code) : key.code,
                    key.outputText);
            if (shifted) {
                shifted = false;
                // Reloads so the labels return to lower case after one shifted character.
                loadKeys();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (List<KeyboardKey> row : rows) {
            for (KeyboardKey key : row) {
                // The pressed colour takes precedence over the functional-key colour.
                int color = key.pressed ? R.color.key_pressed_color
                        : key.keyType == KeyIconMapper.KEY_TYPE_FUNCTIONAL
                        ? R.color.key_functional_color : R.color.key_color;
                paint.setColor(getResources().getColor(color));
                canvas.drawRect(key.bounds, paint);
                if (key.icon != null) {
                    // The icon is stretched over the whole key rectangle.
                    key.icon.setBounds(key.bounds);
                    key.icon.draw(canvas);
                } else {
                    paint.setColor(getResources().getColor(R.color.key_text_color));
                    // A label wider than its key shrinks to fit it.
                    paint.setTextSize(labelSize);
                    float width = paint.measureText(key.label);
                    // Example: labelSize 40 and a measured width of 120 in a key 100 wide. 120 >
                    // 90, so the size becomes 40*90/120 = 30.
                    if (width > key.bounds.width() * 0.9f) {
                        paint.setTextSize(labelSize * key.bounds.width() * 0.9f / width);
                    }
                    // Moving the baseline by half of ascent plus descent centres the glyphs
                    // vertically on the key.
                    canvas.drawText(key.label, key.bounds.centerX(),
                            key.bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
                }
            }
        }
    }
}
